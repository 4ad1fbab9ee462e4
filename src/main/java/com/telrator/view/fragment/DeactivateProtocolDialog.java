/*
 * Shows a yes/no confirmation dialog with no title bar and passes the user's choice to a listener
 * given at creation. getInstance stores the listener, and onCreate closes the dialog if there is
 * none. onCreateView then inflates the layout, binds the views, applies fonts and registers
 * clicks, in that order. Each tap calls the matching listener method first and then dismisses the
 * dialog.
 */
package com.telrator.view.fragment;

import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrator.R;

public class DeactivateProtocolDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set through getInstance for this dialog only. A dialog that Android restores after its screen
     * was recreated has none, and closes.
     */
    private DeactivateProtocolDialogListener listener;
    /**
     * Bound in initializeViews from the dialog layout; these stay null until onCreateView has run.
     */
    TextView textViewDeactivateProtocol, textViewYes, textViewNo;

    LinearLayout linearLayoutYes, linearLayoutNo;

    /**
     * Keeps the listener in a field rather than in the arguments Bundle, so a dialog made with the
     * bare constructor has no listener and closes in onCreate.
     */
    public static DeactivateProtocolDialog getInstance(DeactivateProtocolDialogListener listener) {

        DeactivateProtocolDialog dialog = new DeactivateProtocolDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onClick calls the listener with no null check, so without this dismissal a tap on a
        // restored dialog would throw a NullPointerException.
        if (listener == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before the dialog's content view is set, which DialogFragment does only after
        // onCreateView returns; asking for a window feature after that throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // attachToRoot is false because DialogFragment puts the returned view into the dialog
        // itself.
        View view = inflater.inflate(R.layout.deactivate_protocol_dialog, container,
                false);

        // Views are bound first because setTypeFace and registerEvent use the fields this call
        // fills.
        initializeViews(view);
        setTypeFace();
        registerEvent();
        return view;
    }

    private void registerEvent() {
        linearLayoutYes.setOnClickListener(this);
        linearLayoutNo.setOnClickListener(this);
    }

    private void setTypeFace() {
        // Each creation reads the font files from the app's assets again; if a file is missing,
        // createFromAsset throws.
        Typeface regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Regular.otf");
        Typeface mediumBoldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
        Typeface boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Bold.otf");
        textViewYes.setTypeface(mediumBoldTypeface);
        textViewNo.setTypeface(mediumBoldTypeface);
        textViewDeactivateProtocol.setTypeface(regularTypeface);
    }

    private void initializeViews(View view) {

        textViewDeactivateProtocol = view.findViewById(R.id.textViewDeactivateProtocol);
        textViewYes = view.findViewById(R.id.textViewYes);
        textViewNo = view.findViewById(R.id.textViewNo);

        linearLayoutYes = view.findViewById(R.id.linearLayoutYes);
        linearLayoutNo = view.findViewById(R.id.linearLayoutNo);
    }

    @Override
    public void onClick(View v) {
        // Only the two row layouts are registered, so the ids here are the rows' ids, not the text
        // views'. The listener runs before dismiss, while the dialog is still showing.
        switch (v.getId()) {
            case R.id.linearLayoutNo:
                listener.onNoClick();
                handleCancel();
                break;

            case R.id.linearLayoutYes:
                listener.onYesClick();
                handleCancel();
                break;
        }

    }

    private void handleCancel() {
        dismiss();
    }


    /**
     * Exactly one of these is called for each tap on a row, and the dialog then dismisses itself.
     */
    public interface DeactivateProtocolDialogListener {

        public void onYesClick();

        public void onNoClick();


    }
}
