/*
 * Lays out six one-digit input boxes for a one-time code and keeps them in order by index. Each
 * box gets two listeners from registerEvent: a text watcher that moves focus forward and reports
 * whether the code is complete, and a key listener that moves focus back on delete. getOTP joins
 * the boxes into one code, and setOTP and clearOtp fill or empty them. Filling or emptying the
 * boxes in code also fires the watchers.
 */
package com.telrator.controller.helper;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telrator.R;

/**
 * Six single-digit fields (3 + 3) for an OTP or pin. Focus moves to the next field as a digit is
 * typed and back to the previous one when delete is pressed on an empty field.
 */
public class OtpView extends LinearLayout {

    /**
     * The array order is the box order, and registerEvent moves focus to index + 1 and index - 1
     * on that basis.
     */
    private EditText[] editTexts;
    /**
     * Stays null until setEditTextListener is called, so the watcher checks it before every use.
     */
    private ClickListener clickListener;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Passing true attaches the inflated children to this layout, so findViewById can find
        // them. The layout must contain all six ids.
        LayoutInflater.from(context).inflate(R.layout.otp_view, this, true);
        editTexts = new EditText[]{findViewById(R.id.otp_one_edit_text), findViewById(R.id.otp_two_edit_text),
                findViewById(R.id.otp_three_edit_text), findViewById(R.id.otp_four_edit_text),
                findViewById(R.id.otp_five_edit_text), findViewById(R.id.otp_six_edit_text)};
        for (int i = 0; i < editTexts.length; i++) {
            registerEvent(i);
        }
    }

    /**
     * index is captured by both listeners, so each box knows its neighbours.
     */
    private void registerEvent(final int index) {
        editTexts[index].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves focus only when the box holds exactly one character and is not the last
                // one. Typing "4" into index 2 focuses index 3. Typing into index 5 keeps focus
                // there.
                if (s.length() == 1 && index < editTexts.length - 1) {
                    editTexts[index + 1].requestFocus();
                }
                // This runs on every change, including clears and setText calls, so the listener
                // can receive false many times in a row.
                if (clickListener != null) {
                    clickListener.events(hasValidOTP());
                }
            }
        });
        editTexts[index].setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key-down, only when this box is already empty and only if it is not
                // the first box. Delete in an empty index 3 clears index 2 and focuses it.
                // Returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && editTexts[index].length() == 0 && index > 0) {
                    editTexts[index - 1].setText("");
                    editTexts[index - 1].requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    public String getOTP() {
        StringBuilder otp = new StringBuilder();
        for (EditText editText : editTexts) {
            // Empty boxes add nothing, so the digits close up. For example, "1", "2", "", "4",
            // "5", "6" gives "12456".
            otp.append(editText.getText().toString().trim());
        }
        return otp.toString();
    }

    /**
     * Only the digits of the given text are used, one per field.
     */
    public void setOTP(String otp) {
        // A null input clears all boxes, and non-digits are dropped. "12-34 56" becomes "123456".
        // Digits past the sixth are ignored.
        String digits = otp == null ? "" : otp.replaceAll("[^0-9]", "");
        for (int i = 0; i < editTexts.length; i++) {
            // Each setText fires that box's watcher, so focus moves forward and the listener is
            // called once per box.
            editTexts[i].setText(i < digits.length() ? String.valueOf(digits.charAt(i)) : "");
        }
    }

    public boolean hasValidOTP() {
        // True only for exactly six ASCII digits in total.
        return getOTP().matches("[0-9]{6}");
    }

    public void clearOtp() {
        for (EditText editText : editTexts) {
            editText.setText("");
        }
        // Focus returns to the first box after the clearing setText calls have each reported
        // false.
        editTexts[0].requestFocus();
    }

    public void setEditTextListener(ClickListener clickListener) {
        // Replaces any earlier listener. Passing null stops the callbacks.
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void events(boolean hasValidOTP);
    }
}
