/*
 * Lets the user pick one of five app languages and then moves on to the agreement screen. On
 * creation it sets IS_LOGIN to true in shared preferences, binds the views, applies the font and
 * preselects English. Each row tap runs a handler that stores that language's label under
 * SELECTED_LANGUAGE and restyles all five rows so only the picked one is highlighted. The Next
 * button reads the stored label back in setLanguage, maps it to a two-letter locale code for
 * AppUtil, then opens AcceptAgreementActivity and closes this screen.
 */
package com.telrator.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrator.R;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.util.AppUtil;

/*
 * This Activity contains Select Language module.
 */
public class SelectLanguageActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Five tappable language rows plus the Next button; initializeView registers this activity as
	 * the click listener for all six.
	 */
	private LinearLayout layoutFrancais, layoutEnglish, layoutSpanish,
			layoutChinese, layoutHindi, buttonNext;
	/**
	 * For each row there is a dot image, orange when picked and grey otherwise, and a tick image
	 * that is visible only on the picked row.
	 */
	private ImageView imageFrancais, imageEnglish, imageSpanish, imageChinese,
			imageHindi, imageSelectedHindi, imageSelectedChinese,
			imageSelectedFrancais, imageSelectedSpanish, imageSelectedEnglish;
	/**
	 * Row labels; the picked one is drawn in colorPrimary and the rest in colorBlack, and all five
	 * share one typeface.
	 */
	private TextView textViewHindi, textViewChinese, textViewFrancais,
			textViewSpanish, textViewEnglish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_language_layout);
		// Make it difference for login or not
		SharePreference.putBoolean(SelectLanguageActivity.this, "IS_LOGIN",
				true);
		// Views must be bound before setFontFace and handleSelectEnglish touch them; running
		// either earlier would dereference null fields.
		initializeView();
		setFontFace();
		// English is preselected on every creation, so SELECTED_LANGUAGE is overwritten with the
		// English label even if another language was stored earlier. Pressing Next without tapping
		// a row yields locale en.
		handleSelectEnglish();
	}

	/** Initialize basic view controls. */
	private void initializeView() {
		layoutEnglish = findViewById(R.id.layoutEnglish);
		layoutSpanish = findViewById(R.id.layoutSpanish);
		layoutFrancais = findViewById(R.id.layoutFrancais);
		layoutChinese = findViewById(R.id.layoutChinese);
		layoutHindi = findViewById(R.id.layoutHindi);
		buttonNext = findViewById(R.id.buttonNext);
		// Initialize ImageView view.
		imageEnglish = findViewById(R.id.imageEnglish);
		imageSpanish = findViewById(R.id.imageSpanish);
		imageFrancais = findViewById(R.id.imageFrancais);
		imageChinese = findViewById(R.id.imageChinese);
		imageHindi = findViewById(R.id.imageHindi);

		// Initialize Selected Tick view.
		imageSelectedHindi = findViewById(R.id.imageSelectedHindi);
		imageSelectedChinese = findViewById(R.id.imageSelectedChinese);
		imageSelectedFrancais = findViewById(R.id.imageSelectedFrancais);
		imageSelectedSpanish = findViewById(R.id.imageSelectedSpanish);
		imageSelectedEnglish = findViewById(R.id.imageSelectedEnglish);

		// Initialize Text View.
		textViewHindi = findViewById(R.id.textViewHindi);
		textViewChinese = findViewById(R.id.textViewChinese);
		textViewFrancais = findViewById(R.id.textViewFrancais);
		textViewSpanish = findViewById(R.id.textViewSpanish);
		textViewEnglish = findViewById(R.id.textViewEnglish);

		// Attach listener.
		layoutEnglish.setOnClickListener(this);
		layoutSpanish.setOnClickListener(this);
		layoutFrancais.setOnClickListener(this);
		layoutChinese.setOnClickListener(this);
		layoutHindi.setOnClickListener(this);
		buttonNext.setOnClickListener(this);
	}

	/** Set font-face. */
	private void setFontFace() {
		// The font is loaded from assets once and reused for all five labels.
		Typeface mTypeFaceMyriadProRegular = Typeface.createFromAsset(
				getAssets(), "fonts/MyriadPro-Regular.otf");
		textViewEnglish.setTypeface(mTypeFaceMyriadProRegular);
		textViewHindi.setTypeface(mTypeFaceMyriadProRegular);
		textViewChinese.setTypeface(mTypeFaceMyriadProRegular);
		textViewFrancais.setTypeface(mTypeFaceMyriadProRegular);
		textViewSpanish.setTypeface(mTypeFaceMyriadProRegular);
	}

	@Override
	public void onClick(View v) {
		// Row taps only change the stored selection and the styling; nothing is applied until Next
		// is pressed.
		switch (v.getId()) {
		case R.id.layoutEnglish:
			handleSelectEnglish();
			break;
		case R.id.layoutSpanish:
			handleSelectSpanish();
			break;
		case R.id.layoutFrancais:
			handleSelectFrancais();
			break;
		case R.id.layoutChinese:
			handleSelectChinese();
			break;
		case R.id.layoutHindi:
			handleSelectHindi();
			break;
		case R.id.buttonNext:
			// setLanguage must run before leaving, since it reads the SELECTED_LANGUAGE value that
			// the last row handler wrote.
			setLanguage();
			callHomeScreen();
			break;

		default:
			break;
		}
	}

	/**
	 * Handle Select Hindi.
	 */
	private void handleSelectHindi() {
		// The stored value is the label text from resources, not a locale code; setLanguage later
		// compares it against the same resource to recover the code. Every handler sets all five
		// labels, ticks and dots, so exactly one selection shows whatever was picked before.
		// Adding a language means adding its views to each handler.
		SharePreference.putdata(SelectLanguageActivity.this,
				"SELECTED_LANGUAGE", getString(R.string.hindi));
		textViewEnglish.setTextColor(getResources()
				.getColor(R.color.colorBlack));
		textViewHindi.setTextColor(getResources().getColor(
				R.color.colorPrimary));
		textViewChinese.setTextColor(getResources().getColor(
				R.color.colorBlack));
		textViewFrancais.setTextColor(getResources().getColor(
				R.color.colorBlack));
		textViewSpanish
				.setTextColor(getResources().getColor(R.color.colorBlack));
		imageSelectedEnglish.setVisibility(View.INVISIBLE);
		imageSelectedSpanish.setVisibility(View.INVISIBLE);
		imageSelectedFrancais.setVisibility(View.INVISIBLE);
		imageSelectedChinese.setVisibility(View.INVISIBLE);
		imageSelectedHindi.setVisibility(View.VISIBLE);
		imageEnglish.setImageResource(R.drawable.ic_language_grey_dot);
		imageSpanish.setImageResource(R.drawable.ic_language_grey_dot);
		imageFrancais.setImageResource(R.drawable.ic_language_grey_dot);
		imageChinese.setImageResource(R.drawable.ic_language_grey_dot);
		imageHindi.setImageResource(R.drawable.ic_language_orange_dot);
	}

	/**
	 * Handle Select Chinese.
	 */
	private void handleSelectChinese() {
		// Same pattern as the Hindi handler, with the Chinese row highlighted.
		SharePreference.putdata(SelectLanguageActivity.this,
				"SELECTED_LANGUAGE", getString(R.string.chinese));
		textViewEnglish.setTextColor(getResources()
				.getColor(R.color.colorBlack));
		textViewHindi.setTextColor(getResources().getColor(R.color.colorBlack));
		textViewChinese.setTextColor(getResources().getColor(
				R.color.colorPrimary));
		textViewFrancais.setTextColor(getResources().getColor(
				R.color.colorBlack));
		textViewSpanish
				.setTextColor(getResources().getColor(R.color.colorBlack));
		imageSelectedEnglish.setVisibility(View.INVISIBLE);
		imageSelectedSpanish.setVisibility(View.INVISIBLE);
		imageSelectedFrancais.setVisibility(View.INVISIBLE);
		imageSelectedChinese.setVisibility(View.VISIBLE);
		imageSelectedHindi.setVisibility(View.INVISIBLE);
		imageEnglish.setImageResource(R.drawable.ic_language_grey_dot);
		imageSpanish.setImageResource(R.drawable.ic_language_grey_dot);
		imageFrancais.setImageResource(R.drawable.ic_language_grey_dot);
		imageChinese.setImageResource(R.drawable.ic_language_orange_dot);
		imageHindi.setImageResource(R.drawable.ic_language_grey_dot);
	}

	/**
	 * Handle select francais.
	 */
	private void handleSelectFrancais() {
		SharePreference.putdata(SelectLanguageActivity.this,
				"SELECTED_LANGUAGE", getString(R.string.fran_ais));
		textViewEnglish.setTextColor(getResources()
				.getColor(R.color.colorBlack));
		textViewHindi.setTextColor(getResources().getColor(R.color.colorBlack));
		textViewChinese.setTextColor(getResources().getColor(R.color.colorBlack));
		textViewFrancais.setTextColor(getResources().getColor(
				R.color.colorPrimary));
		textViewSpanish
				.setTextColor(getResources().getColor(R.color.colorBlack));
		imageSelectedEnglish.setVisibility(View.INVISIBLE);
		imageSelectedSpanish.setVisibility(View.INVISIBLE);
		imageSelectedFrancais.setVisibility(View.VISIBLE);
		imageSelectedChinese.setVisibility(View.INVISIBLE);
		imageSelectedHindi.setVisibility(View.INVISIBLE);
		imageEnglish.setImageResource(R.drawable.ic_language_grey_dot);
		imageSpanish.setImageResource(R.drawable.ic_language_grey_dot);
		// Only the Francais dot turns orange; the other four are reset to grey.
		imageFrancais.setImageResource(R.drawable.ic_language_orange_dot);
		imageChinese.setImageResource(R.drawable.ic_language_grey_dot);
		imageHindi.setImageResource(R.drawable.ic_language_grey_dot);

	}

	/**
	 * Handle Select Spanish.
	 */
	private void handleSelectSpanish() {
		// Stores the espa_ol label, which setLanguage maps to es.
		SharePreference.putdata(SelectLanguageActivity.this,
				"SELECTED_LANGUAGE", getString(R.string.espa_ol));
		textViewEnglish.setTextColor(getResources()
				.getColor(R.color.colorBlack));
		textViewHindi.setTextColor(getResources().getColor(R.color.colorBlack));
		textViewChinese.setTextColor(getResources().getColor(R.color.colorBlack));
		textViewFrancais.setTextColor(getResources().getColor(R.color.colorBlack));
		textViewSpanish.setTextColor(getResources().getColor(R.color.colorPrimary));
		imageSelectedEnglish.setVisibility(View.INVISIBLE);
		imageSelectedSpanish.setVisibility(View.VISIBLE);
		imageSelectedFrancais.setVisibility(View.INVISIBLE);
		imageSelectedChinese.setVisibility(View.INVISIBLE);
		imageSelectedHindi.setVisibility(View.INVISIBLE);
		imageEnglish.setImageResource(R.drawable.ic_language_grey_dot);
		imageSpanish.setImageResource(R.drawable.ic_language_orange_dot);
		imageFrancais.setImageResource(R.drawable.ic_language_grey_dot);
		imageChinese.setImageResource(R.drawable.ic_language_grey_dot);
		imageHindi.setImageResource(R.drawable.ic_language_grey_dot);

	}

	/**
	 * Handle Select English.
	 */
	private void handleSelectEnglish() {
		// Also called from onCreate as the default, so it must only run after initializeView.
		SharePreference.putdata(SelectLanguageActivity.this,
				"SELECTED_LANGUAGE", getString(R.string.english));
		textViewEnglish.setTextColor(getResources().getColor(
				R.color.colorPrimary));
		textViewHindi.setTextColor(getResources().getColor(R.color.colorBlack));
		textViewChinese.setTextColor(getResources().getColor(
				R.color.colorBlack));
		textViewFrancais.setTextColor(getResources().getColor(
				R.color.colorBlack));
		textViewSpanish
				.setTextColor(getResources().getColor(R.color.colorBlack));
		imageSelectedEnglish.setVisibility(View.VISIBLE);
		imageSelectedSpanish.setVisibility(View.INVISIBLE);
		imageSelectedFrancais.setVisibility(View.INVISIBLE);
		imageSelectedChinese.setVisibility(View.INVISIBLE);
		imageSelectedHindi.setVisibility(View.INVISIBLE);
		imageEnglish.setImageResource(R.drawable.ic_language_orange_dot);
		imageSpanish.setImageResource(R.drawable.ic_language_grey_dot);
		imageFrancais.setImageResource(R.drawable.ic_language_grey_dot);
		imageChinese.setImageResource(R.drawable.ic_language_grey_dot);
		imageHindi.setImageResource(R.drawable.ic_language_grey_dot);

	}

	/**
	 * Call home screen.
	 */
	private void callHomeScreen() {
		// Opens the agreement screen; the transition override right after startActivity sets the
		// slide animation for this switch.
		startActivity(new Intent(SelectLanguageActivity.this,
				AcceptAgreementActivity.class));
		// Finishing removes the language screen from the back stack, so Back from the agreement
		// screen does not return here.
		finish();
		overridePendingTransition(R.anim.slide_in_forward,
				R.anim.slide_out_forward);

		finish();

	}

	/**
	 * Choose selected language.
	 */
	private void setLanguage() {
		// Starts at en, so a stored value that matches none of the five labels falls back to
		// English.
		String locale = "en";
		// Each branch re-reads SELECTED_LANGUAGE and compares it with a label resource. Example:
		// after a Spanish tap the stored text equals getString(R.string.espa_ol), so the first two
		// checks fail, the third matches, and locale becomes es.
		if (SharePreference.getdata(SelectLanguageActivity.this,
				"SELECTED_LANGUAGE").equals(getString(R.string.hindi))) {
			locale = "hi";
		} else if (SharePreference.getdata(SelectLanguageActivity.this,
				"SELECTED_LANGUAGE").equals(getString(R.string.english))) {
			locale = "en";
		} else if (SharePreference.getdata(SelectLanguageActivity.this,
				"SELECTED_LANGUAGE").equals(getString(R.string.espa_ol))) {
			locale = "es";
		} else if (SharePreference.getdata(SelectLanguageActivity.this,
				"SELECTED_LANGUAGE").equals(getString(R.string.fran_ais))) {
			locale = "fr";
		} else if (SharePreference.getdata(SelectLanguageActivity.this,
				"SELECTED_LANGUAGE").equals(getString(R.string.chinese))) {
			locale = "zh";
		}
		// The two-letter code is handed to AppUtil.setApplicationLanguage before onClick starts
		// the next screen.
		AppUtil.setApplicationLanguage(locale);
	}

}
