/*
 * Shows that an alert was dismissed and, when one is given, the reason passed in the REASON extra.
 * onCreate records the instance in a static field, fills or hides the reason line, sets fonts from
 * the app assets and listens on the OK row. OK only closes this screen, uncovering whatever lies
 * beneath it.
 */
package com.telrator.view.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrator.R;
import com.telrator.controller.util.AppUtil;

/**
 * Tells the user that the raised alert was dismissed, and why.
 */
public class DismissDialogActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Overwritten by each onCreate, so it refers to the screen of this kind created last.
     */
    public static Activity clearBackStack;
    private TextView textViewAlertDismissed, textViewDismissReason, textViewOk;
    private LinearLayout linearLayoutOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dismiss_dialog);
        clearBackStack = DismissDialogActivity.this;

        textViewAlertDismissed = findViewById(R.id.textViewAlertDismissed);
        textViewDismissReason = findViewById(R.id.textViewDismissReason);
        textViewOk = findViewById(R.id.textViewOk);
        linearLayoutOk = findViewById(R.id.linearLayoutOk);

        String reason = getIntent().getStringExtra("REASON");
        // An empty reason or the literal text "null" hides the line instead of showing the format
        // with nothing useful in it; a REASON of "False alarm" is shown inside the
        // str_alert_reason format.
        if (!AppUtil.isStringEmpty(reason) && !reason.equals("null")) {
            textViewDismissReason.setText(getString(R.string.str_alert_reason, reason));
        } else {
            textViewDismissReason.setVisibility(View.GONE);
        }

        Typeface typeFaceMedium = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
        textViewAlertDismissed.setTypeface(typeFaceMedium);
        // The reason alone uses the regular weight, so it reads lighter than the heading and the
        // OK button.
        textViewDismissReason.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf"));
        textViewOk.setTypeface(typeFaceMedium);

        linearLayoutOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayoutOk:
                finish();
                break;
        }
    }
}
