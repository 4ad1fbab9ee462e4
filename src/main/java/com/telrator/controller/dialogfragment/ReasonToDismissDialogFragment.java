/*
 * Asks the user for a free-text reason in a full-width, title-less dialog and hands the text to a
 * ReasonToDismissDialogListener. getInstance supplies the listener. onCreateView inflates the
 * layout, finds the views, sets fonts and registers clicks on the two button rows, in that order,
 * because fonts and clicks need the views found first. Confirm passes non-empty text to the
 * listener and then closes, while cancel and Back close without calling it.
 */
package com.telrator.controller.dialogfragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrator.R;
import com.telrator.controller.util.AppUtil;

public class ReasonToDismissDialogFragment extends DialogFragment
		implements
			OnClickListener {
	private ReasonToDismissDialogListener listener ;

	private EditText editTextComment ;
	private LinearLayout linearLayoutConfirm, linearLayoutCancel ;
	private TextView textViewConfirm, textViewCancel ;

	/**
	 * Called on confirm with the typed text, before the dialog is dismissed.
	 */
	public interface ReasonToDismissDialogListener {
		/**
		 * 
		 * @param comment
		 * 
		 * @description Reason entered by the user
		 */
		void onConfirmClick(String comment) ;
	}

	/**
	 * 
	 * @param listener
	 * @return ReasonToDismissDialogFragment
	 * 
	 * @description This method is used to initialize the reason to dismiss
	 *              dialog fragment
	 */
	public static ReasonToDismissDialogFragment getInstance(
			ReasonToDismissDialogListener listener) {
		// The listener is held in a plain field and is called only from handleConfirm. A dialog
		// that Android restores after its screen was recreated has none, and closes in onCreate.
		ReasonToDismissDialogFragment instance = new ReasonToDismissDialogFragment() ;
		instance.listener = listener ;
		return instance ;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		if (listener == null) dismiss() ;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// This must come before the content view is set, which happens after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE) ;

		View view = inflater.inflate(R.layout.other_reason_layout,
				container , false) ;

		initializeViews(view) ;
		setTypeFace() ;
		registerEvent() ;

		return view ;

	}

	private void registerEvent() {
		// Clicks go to the row layouts, not to their labels, so onClick matches on the layout ids.
		linearLayoutConfirm.setOnClickListener(this) ;
		linearLayoutCancel.setOnClickListener(this) ;
	}

	@Override
	public void onStart() {
		super.onStart() ;
		int dialogWidth = LayoutParams.MATCH_PARENT ;
		int dialogHeight = LayoutParams.WRAP_CONTENT ;
		getDialog().getWindow().setLayout(dialogWidth, dialogHeight) ;

	}

	private void setTypeFace() {
		Typeface textViewMessageTypeFace = Typeface.createFromAsset(this
				.getActivity().getAssets(), "fonts/MyriadPro-Regular.otf") ;
		// The medium-bold face is shared by both button labels, and the regular face goes to the
		// comment field.
		Typeface textViewButtonTypeFace = Typeface.createFromAsset(this
				.getActivity().getAssets(), "fonts/MyriadPro-Medium-Bold.otf") ;
		Typeface.createFromAsset(this
				.getActivity().getAssets(), "fonts/MyriadPro-Bold.otf") ;

		textViewConfirm.setTypeface(textViewButtonTypeFace) ;
		textViewCancel.setTypeface(textViewButtonTypeFace) ;

		editTextComment.setTypeface(textViewMessageTypeFace) ;

	}

	private void initializeViews(View view) {
		editTextComment = view.findViewById(R.id.editTextComment) ;
		linearLayoutConfirm = view
				.findViewById(R.id.linearLayoutConfirm) ;
		linearLayoutCancel = view
				.findViewById(R.id.linearLayoutCancel) ;
		textViewConfirm = view.findViewById(R.id.textViewConfirm) ;
		textViewCancel = view.findViewById(R.id.textViewCancel) ;

	}

	@Override
	public void onResume() {
		super.onResume() ;
		// Releasing Back cancels without notifying the listener, and returning false also leaves
		// the event to the dialog's own handling.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					handleCancel() ;
				}
				return false ;
			}
		}) ;
	}

	private void handleCancel() {
		dismiss() ;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId() ;
		switch (id) {
			case R.id.linearLayoutCancel :
				handleCancel() ;
				break ;

			case R.id.linearLayoutConfirm :
				handleConfirm() ;
				break ;

		}
	}

	private void handleConfirm() {
		// When AppUtil.isStringEmpty rejects the text, nothing is sent and the dialog stays open.
		// Otherwise the text is read again and passed to the listener before dismissing, so the
		// listener runs while the fragment is still showing.
		if (!AppUtil.isStringEmpty(editTextComment.getText().toString())) {
			listener.onConfirmClick(editTextComment.getText().toString()) ;
			handleCancel() ;
		}
	}

}
