/*
 * Builds a spinner from two parallel arrays, and a row's position indexes both of them. Any
 * selection change, and registering a phone field, calls applyFormatting. That method swaps in a
 * fresh PhoneNumberFormattingTextWatcher for the selected region and re-enters the field's digits
 * through it. Formatting is attached only after registerPhoneNumberTextView has been called.
 */
package com.telrator.controller.helper.countrycode;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Drop-down of the countries whose dial code the app accepts; the first (United States) is the
 * default. The registered phone number field is formatted as typed for the selected country, e.g.
 * "(201) 555-0123" for +1 and "512 345 678" for +48.
 */
public class CountryCodePicker extends AppCompatSpinner implements AdapterView.OnItemSelectedListener {

    /**
     * Must stay the same length and order as COUNTRY_CODES. US and CA share dial code 1, so the
     * code alone does not tell them apart.
     */
    private static final String[] COUNTRY_NAME_CODES = {"US", "CA", "PL"};
    private static final int[] COUNTRY_CODES = {1, 1, 48};
    private TextView phoneNumberTextView;
    private PhoneNumberFormattingTextWatcher formattingTextWatcher;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] items = new String[COUNTRY_CODES.length];
        for (int i = 0; i < items.length; i++) {
            // Builds the row label, for example "PL +48".
            items[i] = COUNTRY_NAME_CODES[i] + " +" + COUNTRY_CODES[i];
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        setOnItemSelectedListener(this);
    }

    public int getSelectedCountryCodeAsInt() {
        // Math.max turns the spinner's -1 (no selection) into row 0, so the result falls back to
        // dial code 1.
        return COUNTRY_CODES[Math.max(getSelectedItemPosition(), 0)];
    }

    public void registerPhoneNumberTextView(TextView textView) {
        phoneNumberTextView = textView;
        applyFormatting();
    }

    /**
     * Swaps in a watcher for the selected country and formats the digits already typed with it.
     */
    private void applyFormatting() {
        if (phoneNumberTextView == null) {
            return;
        }
        // Removing the old watcher first leaves only one formatter on the field. Otherwise two
        // regions' formats would act on the same text.
        if (formattingTextWatcher != null) {
            phoneNumberTextView.removeTextChangedListener(formattingTextWatcher);
        }
        formattingTextWatcher = new PhoneNumberFormattingTextWatcher(COUNTRY_NAME_CODES[Math.max(getSelectedItemPosition(), 0)]);
        phoneNumberTextView.addTextChangedListener(formattingTextWatcher);
        // The text is cut to digits and set again, so the new watcher formats it. For example,
        // "(201) 555-0123" becomes "2015550123" and is then formatted for the new region.
        phoneNumberTextView.setText(phoneNumberTextView.getText().toString().replaceAll("[^0-9]", ""));
        // Puts the cursor after the last digit so typing continues at the end.
        if (phoneNumberTextView instanceof EditText) {
            ((EditText) phoneNumberTextView).setSelection(phoneNumberTextView.length());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Runs on every selection change and reformats for the chosen row.
        applyFormatting();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
