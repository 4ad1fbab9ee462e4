/*
 * Shows a full-width, title-less dialog that tells the user the network is not available, using
 * fonts loaded from the app's assets. getInstance builds it and stores the caller's context.
 * onCreateView inflates the layout, sets the texts and wires the OK label, and onStart sizes the
 * window on every start. The dialog closes on an OK tap, when Back is released, or whenever the
 * host pauses.
 */
package com.telrator.controller.dialogfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.telrator.R;

public class ApplicationNetworkDialog extends DialogFragment
		implements
			OnClickListener {
	private LinearLayout oklayout, cancellayout ;
	private TextView textViewCancel, textViewOk,
			textViewMessage, textViewTitle ;

	/**
	 * Set only by getInstance and held in a plain field, so an instance that the system recreates
	 * through the no-argument constructor has it as null.
	 */
	private Context activityContext ;

	public static ApplicationNetworkDialog getInstance(Context activityContext) {
		ApplicationNetworkDialog instance = new ApplicationNetworkDialog() ;
		instance.activityContext = activityContext ;

		return instance ;
	}

	@Override
	public void onResume() {
		super.onResume() ;
		// Returning false leaves the key event unconsumed, so the dialog's own Back handling still
		// runs after handleDismiss.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					handleDismiss() ;
				}
				return false ;
			}
		}) ;

	}

	@Override
	public void onStart() {
		super.onStart() ;
		int dialogWidth = LayoutParams.MATCH_PARENT ;
		int dialogHeight = LayoutParams.WRAP_CONTENT ;
		// Each start resets the window to the full screen width and to the height its content
		// needs.
		getDialog().getWindow().setLayout(dialogWidth, dialogHeight) ;
	}

	@Override
	public void onPause() {
		super.onPause() ;
		// Closing on every pause means the dialog does not stay up while the host is in the
		// background or is being recreated.
		handleDismiss() ;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// Requesting no title must happen before the dialog's content view is set, which
		// DialogFragment does after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE) ;
		View view = inflater.inflate(R.layout.app_dialog_fragment,
				container , false) ;
		textViewOk = view.findViewById(R.id.textViewOk) ;
		textViewCancel = view.findViewById(R.id.textViewCancel) ;
		textViewMessage = view.findViewById(R.id.textViewMessage) ;
		textViewTitle = view.findViewById(R.id.textViewTitle) ;
		cancellayout = view.findViewById(R.id.cancellayout) ;
		oklayout = view.findViewById(R.id.oklayout) ;

		setTypeface() ;

		// The cancel row is shown and the OK row hidden, and the only click listener here is
		// attached to textViewOk.
		cancellayout.setVisibility(View.VISIBLE) ;
		oklayout.setVisibility(View.GONE) ;

		textViewTitle.setText(R.string.text_network_not_available) ;
		textViewMessage.setText(R.string.text_network_msg) ;
		textViewOk.setText(getResources().getString(R.string.ok)) ;
		textViewOk.setOnClickListener(this) ;

		return view ;
	}

	/**
	 * @description It is used to set typeface of view
	 */
	private void setTypeface() {
		// The three faces are read from assets on every call, so getActivity must be attached:
		// regular for the message, medium-bold for the title, bold for the OK label.
		Typeface textViewMessageTypeFace = Typeface.createFromAsset(
				this.getActivity().getAssets(),
				"fonts/MyriadPro-Regular.otf") ;
		Typeface textViewTitleTypeFace = Typeface.createFromAsset(this
				.getActivity().getAssets(), "fonts/MyriadPro-Medium-Bold.otf") ;
		Typeface textViewOkTypeFace = Typeface.createFromAsset(this
				.getActivity().getAssets(), "fonts/MyriadPro-Bold.otf") ;

		textViewTitle.setTypeface(textViewTitleTypeFace) ;
		textViewOk.setTypeface(textViewOkTypeFace) ;
		textViewMessage.setTypeface(textViewMessageTypeFace) ;

	}

	@Override
	public void onClick(View v) {

		// Only textViewOk is registered with this listener, so its id is the one case, and any
		// other id does nothing.
		switch (v.getId()) {
			case R.id.textViewOk :
				dismiss() ;
				break ;
		}

	}

	/**
	 * Removes the Dialog from the screen and opens the Wi-Fi settings
	 */
	private void handleSetting() {
		dismiss() ;
		Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS) ;
		activityContext.startActivity(intent) ;
	}

	private void handleDismiss() {
		dismiss() ;
	}

}
