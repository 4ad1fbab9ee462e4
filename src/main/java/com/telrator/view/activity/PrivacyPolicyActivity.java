/*
 * Shows a fixed web page in an in-app WebView, with a back image that closes the screen. onCreate
 * wires the back image to finish() and passes the page address to startWebView. startWebView
 * installs a client that keeps every link inside the WebView and shows a "Please wait" dialog from
 * the first loaded resource until a page finishes.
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

public class PrivacyPolicyActivity extends AppCompatActivity {

    private ImageView img_back;
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_privacy_policy);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = findViewById(R.id.webview);
        startWebView("https://app.checkinportal.example/privacy-policy.html");
    }

    private void startWebView(String url) {

        WebViewClient webViewClient = new WebViewClient() {
            // Created lazily on the first resource load and never set back to null, so only one
            // dialog is ever shown; on later pages the dismissed instance is reused without being
            // shown again.
            ProgressDialog progressDialog;

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells the WebView this client handled the link itself, after
                // loading it into the same view.
                return true;
            }

            public void onLoadResource(WebView view, String url) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PrivacyPolicyActivity.this);
                    progressDialog.setMessage("Please wait");
                    progressDialog.show();
                }
            }

            public void onPageFinished(WebView view, String url) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };
        webView.setWebViewClient(webViewClient);
        // JavaScript is enabled before loadUrl so that it applies to the first page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
