/*
 * Shows a license agreement page in a WebView, with a back button that closes the screen. onCreate
 * binds the views and enables JavaScript, then calls startWebView. That method installs a client
 * that keeps link navigation inside the WebView and shows a progress dialog while the page loads.
 */
package com.telrator.view.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrator.R;

public class LicenseAgreementActivity extends AppCompatActivity {

    private ImageView img_back;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_agreement);

        webView = findViewById(R.id.webview);
        img_back=findViewById(R.id.img_back);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        webView.getSettings().setJavaScriptEnabled(true);

        startWebView("https://api.vendor.example/agreement.html");
    }

    private void startWebView(String url) {
        webView.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;

            // Loading the URL in this same view and returning true keeps tapped links inside the
            // screen instead of handing them to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // Thanks to the null check, the dialog is built and shown only on the first resource
            // load, because the field is never set back to null.
            public void onLoadResource(WebView view, String url) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(LicenseAgreementActivity.this);
                    progressDialog.setMessage("Please wait");
                    progressDialog.show();
                }
            }

            // Hides the dialog that onLoadResource built, once the page has finished loading.
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
