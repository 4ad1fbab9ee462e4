/*
 * Reuses LicenseAgreementActivity's screen, then reveals its hidden accept row and styles its
 * label with a bundled font. Tapping the row starts MainActivity with a forward slide.
 */
package com.telrator.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrator.R;

/**
 * Last onboarding step: the licence agreement page, whose Accept button opens the home screen.
 */
public class AcceptAgreementActivity extends LicenseAgreementActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the lookups below, so findViewById searches the content set up by then.
        super.onCreate(savedInstanceState);

        LinearLayout linearLayoutAccept = findViewById(R.id.linearLayoutAccept);
        TextView textViewAccept = findViewById(R.id.textViewAccept);

        // createFromAsset throws if this font file is missing from the app's assets.
        textViewAccept.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Medium-Bold.otf"));
        linearLayoutAccept.setVisibility(View.VISIBLE);
        linearLayoutAccept.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the accept row has a case here, so any other view's clicks do nothing.
        switch (view.getId()) {
            case R.id.linearLayoutAccept:
                startActivity(new Intent(this, MainActivity.class));
                overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
                // finish removes this screen from the back stack, so Back from MainActivity does
                // not return to the agreement.
                finish();
                break;
        }
    }
}
