/*
 * Shows a notice that the safety protocol was turned off and sends the user home on OK. onCreate
 * inflates the layout, records itself in a static field, styles both texts with one font from the
 * app assets and listens for taps on the OK row. onClick then starts MainActivity and closes this
 * screen.
 */
package com.telrator.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrator.R;

/**
 * Tells the user that the safety protocol was deactivated; OK goes back to the home screen.
 */
public class DeactivateProtocolActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the instance created most recently, because each onCreate overwrites it.
     */
    public static Activity clearBackStack;
    private TextView textViewProtocolDeactivated, textViewOk;
    private LinearLayout linearLayoutOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deactivate_protocol);
        clearBackStack = DeactivateProtocolActivity.this;

        textViewProtocolDeactivated = findViewById(R.id.textViewProtocolDeactivated);
        textViewOk = findViewById(R.id.textViewOk);
        linearLayoutOk = findViewById(R.id.linearLayoutOk);

        Typeface typeFaceMedium = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
        textViewProtocolDeactivated.setTypeface(typeFaceMedium);
        textViewOk.setTypeface(typeFaceMedium);

        linearLayoutOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayoutOk:
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP closes any screens stacked above an existing MainActivity in the task,
                // so they are not kept behind the home screen; finish() then closes this one as
                // well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }
}
