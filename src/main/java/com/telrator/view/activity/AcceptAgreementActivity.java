package com.telrator.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrator.R;

/**
 * Last onboarding step: shows the licence agreement; accepting it opens the home screen.
 */
public class AcceptAgreementActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView webView;
    private LinearLayout linearLayoutAccept;
    private TextView textViewAccept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_agreement);

        webView = (WebView) findViewById(R.id.webview);
        linearLayoutAccept = (LinearLayout) findViewById(R.id.linearLayoutAccept);
        textViewAccept = (TextView) findViewById(R.id.textViewAccept);

        textViewAccept.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Medium-Bold.otf"));
        linearLayoutAccept.setOnClickListener(this);

        startWebView("https://api.vendor.example/agreement.html");
    }

    private void startWebView(String url) {
        webView.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onLoadResource(WebView view, String url) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(AcceptAgreementActivity.this);
                    progressDialog.setMessage(getString(R.string.loading));
                    progressDialog.show();
                }
            }

            public void onPageFinished(WebView view, String url) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayoutAccept:
                startActivity(new Intent(this, MainActivity.class));
                overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
                finish();
                break;
        }
    }
}
