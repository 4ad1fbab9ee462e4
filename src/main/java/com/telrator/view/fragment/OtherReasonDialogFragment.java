package com.telrator.view.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrator.R;
import com.telrator.controller.util.AppUtil;

/**
 * Other Reason Dialogfragment Show a Comment view to add comment against each Incident as 'Other'
 */
public class OtherReasonDialogFragment extends DialogFragment implements View.OnClickListener {
    private EditText editTextComment;
    private LinearLayout linearLayoutConfirm;
    private LinearLayout linearLayoutCancel;
    private TextView textViewConfirm;
    private TextView textViewCancel;
    private OtherReasonDialogListener listener;

    public interface OtherReasonDialogListener {
        void onConfirmClick(String comment);
    }

    /**
     * The callback is set only here and is not stored in the arguments. Confirm calls it, so it
     * must be non-null; a dialog that Android restores after its screen was recreated has none,
     * and closes.
     */
    public static OtherReasonDialogFragment getInstance(OtherReasonDialogListener callbackListener) {
        OtherReasonDialogFragment otherReasonDialogFragment = new OtherReasonDialogFragment();
        otherReasonDialogFragment.listener = callbackListener;
        return  otherReasonDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before the content view is added, which happens after this method returns;
        // requestFeature throws once content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.other_reason_layout, container, false);

        // Register Other Components
        initializeViews(rootView);

        // Setting Type Face
        setTypeFace();

        // Register Events
        registerEvent();
        return rootView;
    }

    // Register Event
    private void registerEvent() {
        linearLayoutConfirm.setOnClickListener(this);
        linearLayoutCancel.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sized in onStart, once the dialog window exists: full width, and height fitting the
        // content.
        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    // Setting Type Face
    private void setTypeFace() {
        Typeface myriadRegularTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Regular.otf");
        Typeface myriadMediumBoldTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
        Typeface myriadBoldTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Bold.otf");

        textViewConfirm.setTypeface(myriadMediumBoldTypeFace);
        textViewCancel.setTypeface(myriadMediumBoldTypeFace);
        editTextComment.setTypeface(myriadRegularTypeFace);
    }

    // Registering view components
    private void initializeViews(View rootView) {
        editTextComment = rootView.findViewById(R.id.editTextComment);
        linearLayoutConfirm = rootView.findViewById(R.id.linearLayoutConfirm);
        linearLayoutCancel = rootView.findViewById(R.id.linearLayoutCancel);
        textViewConfirm = rootView.findViewById(R.id.textViewConfirm);
        textViewCancel = rootView.findViewById(R.id.textViewCancel);
    }

    // Handle OnKey Listner to handle Back press
    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume. The back key is acted on only at ACTION_UP, so one press dismisses
        // once. Returning false keeps the default back handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    handleCancel();
                }
                return false;
            }
        });
    }

    // Dismiss Dialog
    private void handleCancel() {
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Matches the ids of the two layouts registered in registerEvent; other views are ignored.
        switch (view.getId()) {
            case R.id.linearLayoutConfirm:
                handleConfirm();
                break;

            case R.id.linearLayoutCancel:
                handleCancel();
                break;

            default:
                break;
        }
    }

    // Handle Confirm Button Click
    private void handleConfirm() {
        // The listener gets the text, empty or not, before the dialog is dismissed; its toast
        // asks for a comment, and an empty comment keeps the dialog open.
        listener.onConfirmClick(editTextComment.getText().toString());
        if (!AppUtil.isStringEmpty(editTextComment.getText().toString())) {
            dismiss();
        }
    }

}
