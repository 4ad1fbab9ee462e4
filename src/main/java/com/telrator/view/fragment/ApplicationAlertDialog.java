/*
 * Shows a full-width modal message with a title, an OK button and an optional register link, and
 * reports an OK tap back to the caller. A caller builds it with getInstance, which stores the
 * listener, texts and type in fields. onCreateView fills the layout from those fields, and onClick
 * routes an OK tap to handleOk, which dismisses and then calls the listener with the stored type.
 * Back dismisses without calling the listener.
 */
package com.telrator.view.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.telrator.R;
import com.telrator.view.activity.LoginActivity;
import com.telrator.view.activity.RegisterActivity;

public class ApplicationAlertDialog extends DialogFragment implements View.OnClickListener {
    private String message, title, okButtonTitle;
    private TextView textViewOk, textViewMessage, textViewTitle, textViewRegister;
    private AlertDialogActionListener alertDialogActionListener;
    private int type;

    /**
     * The type a caller passes in is handed unchanged to onPositiveButtonClick, so the listener
     * can tell which action was confirmed.
     */
    public static final int TYPE_DELETE = 2, TYPE_SAVE = 0, TYPE_ERROR = -1;

    public void show(FragmentManager manager, String tag) {
    }

    public static ApplicationAlertDialog getInstance(AlertDialogActionListener alertDialogActionListener, String message, String title, String okButtonTitle, int type) {
        ApplicationAlertDialog dialog = new ApplicationAlertDialog();
        dialog.alertDialogActionListener = alertDialogActionListener;
        dialog.message = message;
        dialog.title = title;
        dialog.okButtonTitle = okButtonTitle;
        dialog.type = type;

        return dialog;
    }

    /**
     * The listener and texts are set only in getInstance, so a dialog that Android restores after
     * its screen was recreated has none of them, and closes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (alertDialogActionListener == null) dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key listener is attached here, once the dialog exists, and is set again on each
        // resume.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Only the release of Back is handled, so one press dismisses once; returning
                // false lets the dialog's default Back handling run as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    handleCancel();
                }
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is set after super.onStart, which shows the dialog, so the window spans the screen
        // width and takes only the height its content needs.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar must be removed before any content is placed in the window, so this runs
        // first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.alert_dialog, container, false);
        textViewOk = rootView.findViewById(R.id.textViewOK);
        textViewRegister = rootView.findViewById(R.id.textViewRegister);
        textViewMessage = rootView.findViewById(R.id.textViewMessage);
        textViewTitle = rootView.findViewById(R.id.textViewTitle);
        // A null title hides the title view, and a null OK label keeps the label from the layout.
        if (title != null) {
            textViewTitle.setText(title);
        } else {
            textViewTitle.setVisibility(View.GONE);
        }

        textViewMessage.setText(message);
        if (okButtonTitle != null)
            textViewOk.setText(okButtonTitle);
        // A static flag from the login screen decides whether the register link is shown.
        if(LoginActivity.notRegister){
            textViewRegister.setVisibility(View.VISIBLE);
        }else{
            textViewRegister.setVisibility(View.GONE);
        }
        textViewOk.setOnClickListener(this);
        textViewRegister.setOnClickListener(this);


        return rootView;
    }


    public interface AlertDialogActionListener {
        void onPositiveButtonClick(int type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewOK:
                handleOk();
                break;
            // The register link opens registration and leaves the dialog open.
            case R.id.textViewRegister:
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                getActivity().startActivity(intent);
                break;

        }
    }

    private void handleOk() {
        // Dismiss is requested before the listener runs, so the dialog still closes even if the
        // listener throws.
        dismiss();
        alertDialogActionListener.onPositiveButtonClick(type);
    }

    private void handleCancel() {
        // Cancelling only dismisses, and the listener is never told.
        dismiss();
    }

}
