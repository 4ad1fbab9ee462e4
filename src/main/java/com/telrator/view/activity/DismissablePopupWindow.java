/*
 * Shows a popup for picking one of five app languages and applies the choice. The constructor
 * inflates the layout, binds a row, radio button and label for each language, sets the font and
 * window behaviour, then highlights the language saved under "SELECTED_LANGUAGE" through
 * SharePreference. Tapping a row saves that language's display string, restyles the rows, passes a
 * language code to AppUtil, starts MainActivity and dismisses the popup. All five set*Language
 * methods apply one styling rule to the same fields, and show() places the window below the status
 * bar.
 */
package com.telrator.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrator.R;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.util.AppUtil;

public class DismissablePopupWindow extends PopupWindow {

  /**
   * Kept for the popup's lifetime and used for inflation, resources, preferences and starting
   * MainActivity from the click listeners.
   */
  Context ctx;
  Button btnDismiss;
  View popupView;
  /**
   * Each language has one row layout, one radio button and one label; adding a language means a
   * new triplet, a listener, a set method, a branch in setDefaultSelection and an extra line in
   * every existing set method.
   */
  private LinearLayout layoutEnglish, layoutSpanish, layoutFrancais, layoutChinese, layoutHindi;
  private RadioButton radioBtnEnglish, radioBtnSpanish, radioBtnFrancais, radioBtnChinese, radioBtnHindi;
  private TextView textViewHindi, textViewChinese, textViewFrancais, textViewSpanish, textViewEnglish;

  public DismissablePopupWindow(Context ctx) {
    super(ctx);
    this.ctx = ctx;
    popupView = LayoutInflater.from(ctx).inflate(
        R.layout.popup_window_layout, null);
    // The views must be bound from popupView before setFontFace and setDefaultSelection run,
    // because both dereference the label, row and radio fields.
    setContentView(popupView);

    layoutEnglish = popupView
        .findViewById(R.id.layoutEnglish);
    layoutSpanish = popupView
        .findViewById(R.id.layoutSpanish);
    layoutFrancais = popupView.findViewById(R.id.layoutFrancais);
    layoutChinese = popupView.findViewById(R.id.layoutChinese);
    layoutHindi = popupView.findViewById(R.id.layoutHindi);

    radioBtnEnglish = popupView.findViewById(R.id.imageEnglish);
    radioBtnSpanish = popupView.findViewById(R.id.imageSpanish);
    radioBtnFrancais = popupView.findViewById(R.id.imageFrancais);
    radioBtnChinese = popupView.findViewById(R.id.imageChinese);
    radioBtnHindi = popupView.findViewById(R.id.imageHindi);

    textViewHindi = popupView.findViewById(R.id.textViewHindi);
    textViewChinese = popupView.findViewById(R.id.textViewChinese);
    textViewFrancais = popupView.findViewById(R.id.textViewFrancais);
    textViewSpanish = popupView.findViewById(R.id.textViewSpanish);
    textViewEnglish = popupView.findViewById(R.id.textViewEnglish);

    setFontFace();

    // WRAP_CONTENT in both directions sizes the window to the measured layout instead of a fixed
    // pixel size.
    setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
    setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
    setOutsideTouchable(true);
    // Being focusable lets the popup take key events such as Back while it is shown.
    setFocusable(true);
    // An empty drawable gives the window a non-null background, which PopupWindow needs on some
    // platform versions before outside touches and Back can dismiss it.
    setBackgroundDrawable(new BitmapDrawable());

    // Restores the highlight from the stored preference so reopening the popup shows the current
    // choice rather than the layout's defaults.
    setDefaultSelection();



    layoutEnglish.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The stored value is the resource's display text, not a language code;
        // setDefaultSelection later compares it with ctx.getString of the same resources, so a
        // differing text when the popup is rebuilt falls back to English.
        SharePreference.putdata(ctx, "SELECTED_LANGUAGE",ctx.getString(R.string.english));
        setEnglishLanguage();
        // The code handed to AppUtil is separate from the stored display text; the listeners
        // hard-code the pairs "en", "es", "fr", "zh" and "hi".
        AppUtil.setApplicationLanguage("en");
        // No flags are set on the intent, so how the new MainActivity relates to existing ones
        // depends on how MainActivity is declared; the popup is dismissed only after the start
        // call returns.
        Intent i = new Intent(ctx, MainActivity.class);
        ctx.startActivity(i);
        dismiss();
      }
    });

    layoutSpanish.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        SharePreference.putdata(ctx, "SELECTED_LANGUAGE",ctx.getString(R.string.espa_ol));
        setSpanishLanguage();
        AppUtil.setApplicationLanguage("es");
        Intent i = new Intent(ctx, MainActivity.class);
        ctx.startActivity(i);
        dismiss();
      }
    });

    layoutFrancais.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        SharePreference.putdata(ctx, "SELECTED_LANGUAGE",ctx.getString(R.string.fran_ais));
        setFrancaisLanguage();
        AppUtil.setApplicationLanguage("fr");
        Intent i = new Intent(ctx, MainActivity.class);
        ctx.startActivity(i);
        dismiss();
      }
    });

    layoutChinese.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        SharePreference.putdata(ctx, "SELECTED_LANGUAGE",ctx.getString(R.string.chinese));
        setChineseLanguage();
        AppUtil.setApplicationLanguage("zh");
        Intent i = new Intent(ctx, MainActivity.class);
        ctx.startActivity(i);
        dismiss();
      }
    });
    layoutHindi.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        SharePreference.putdata(ctx, "SELECTED_LANGUAGE",ctx.getString(R.string.hindi));
        setHindiLanguage();
        AppUtil.setApplicationLanguage("hi");
        Intent i = new Intent(ctx, MainActivity.class);
        ctx.startActivity(i);
        dismiss();
      }
    });
  }

  private void callHome()
  {
    // Builds the same plain MainActivity intent that each language listener builds inline.
    Intent i = new Intent(ctx, MainActivity.class);
    ctx.startActivity(i);
  }


  /**
   * Loads the asset font once per constructed popup and applies it to all five labels; it must run
   * after the labels are bound or the setTypeface calls hit null fields.
   */
  private void setFontFace(){
    String myriadRegular  = "fonts/MyriadPro-Regular.otf";
    Typeface face		= Typeface.createFromAsset(ctx.getAssets(), myriadRegular);

    textViewEnglish.setTypeface(face);
    textViewHindi.setTypeface(face);
    textViewChinese.setTypeface(face);
    textViewFrancais.setTypeface(face);
    textViewSpanish.setTypeface(face);
  }

  /**
   * Asks the framework for its own "status_bar_height" dimension; getIdentifier returns 0 when no
   * such resource exists, so the method then returns 0 and show() applies no extra offset.
   */
  public int getStatusBarHeight() {
    int result = 0;
    int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      // getDimensionPixelSize converts the dimension to whole pixels for the current display
      // density.
      result = ctx.getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }

  /**
   * Chooses which row to highlight from the saved display string, matching it against each
   * language's string resource.
   */
  private void setDefaultSelection(){

    String lang = SharePreference.getdata(ctx,"SELECTED_LANGUAGE");
    // Matching ignores case; an unrecognised stored value falls through to the final else and
    // selects English, the same result as an explicit English match.
    if(lang.equalsIgnoreCase(ctx.getString(R.string.english)))
    {
      setEnglishLanguage();
    }
    else if(lang.equalsIgnoreCase(ctx.getString(R.string.hindi)))
    {
      setHindiLanguage();
    }
    else if(lang.equalsIgnoreCase(ctx.getString(R.string.espa_ol)))
    {
      setSpanishLanguage();
    }
    else if(lang.equalsIgnoreCase(ctx.getString(R.string.fran_ais)))
    {
      setFrancaisLanguage();
    }
    else if(lang.equalsIgnoreCase(ctx.getString(R.string.chinese)))
    {
      setChineseLanguage();
    }
    else{
      setEnglishLanguage();
    }

  }

  /**
   * Wraps showAtLocation so callers give offsets from the top-left of the screen content, and the
   * status bar height is added so the popup starts beneath it.
   */
  public void show(View anchor, int offsetX, int offsetY) {
    // With TOP | LEFT gravity the offsets count from the window's top-left corner; for example
    // offsetX 20, offsetY 100 and a 72-pixel status bar place the popup at x 20, y 172.
    showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, offsetX, offsetY + getStatusBarHeight());
  }

  /**
   * Each set method applies the same rule: the chosen row gets the primary background, white label
   * text and a checked, visible radio button, while every other row gets a white background,
   * primary text and an unchecked, invisible button.
   */
  public void setEnglishLanguage() {
    textViewEnglish.setTextColor(ctx.getResources().getColor(R.color.colorWhite));
    textViewHindi.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
    textViewChinese.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
    textViewFrancais.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
    textViewSpanish.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));

    layoutEnglish.setBackgroundColor(ctx.getResources().getColor(R.color.colorPrimary));
    layoutSpanish.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));
    layoutChinese.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));
    layoutFrancais.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));
    layoutHindi.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));

    // Checked states are set explicitly for all five buttons because they are separate
    // RadioButtons, not members of one group that would clear the others automatically.
    radioBtnEnglish.setChecked(true);
    radioBtnHindi.setChecked(false);
    radioBtnChinese.setChecked(false);
    radioBtnSpanish.setChecked(false);
    radioBtnFrancais.setChecked(false);

    // Unselected buttons are INVISIBLE rather than GONE, so they keep their space and the row
    // layout does not shift when the selection changes.
    radioBtnEnglish.setVisibility(View.VISIBLE);
    radioBtnChinese.setVisibility(View.INVISIBLE);
    radioBtnHindi.setVisibility(View.INVISIBLE);
    radioBtnFrancais.setVisibility(View.INVISIBLE);
    radioBtnSpanish.setVisibility(View.INVISIBLE);
  }

  /**
   * Highlights the Hindi row; it is called both by setDefaultSelection and by the Hindi row's
   * click listener before the language code is applied.
   */
  public void setHindiLanguage() {
    textViewEnglish.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
    textViewHindi.setTextColor(ctx.getResources().getColor(R.color.colorWhite));
    textViewChinese.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
    textViewFrancais.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
    textViewSpanish.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));

    layoutEnglish.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));
    layoutSpanish.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));
    layoutChinese.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));
    layoutFrancais.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));
    layoutHindi.setBackgroundColor(ctx.getResources().getColor(R.color.colorPrimary));

    radioBtnEnglish.setChecked(false);
    radioBtnHindi.setChecked(true);
    radioBtnChinese.setChecked(false);
    radioBtnSpanish.setChecked(false);
    radioBtnFrancais.setChecked(false);

    radioBtnEnglish.setVisibility(View.INVISIBLE);
    radioBtnChinese.setVisibility(View.INVISIBLE);
    radioBtnHindi.setVisibility(View.VISIBLE);
    radioBtnFrancais.setVisibility(View.INVISIBLE);
    radioBtnSpanish.setVisibility(View.INVISIBLE);
  }

  /**
   * Highlights the Spanish row; the stored value this pairs with is the string resource named
   * espa_ol.
   */
  public void setSpanishLanguage() {
    textViewEnglish.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
    textViewHindi.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
    textViewChinese.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
    textViewFrancais.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
    textViewSpanish.setTextColor(ctx.getResources().getColor(R.color.colorWhite));

    layoutEnglish.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));
    layoutSpanish.setBackgroundColor(ctx.getResources().getColor(R.color.colorPrimary));
    layoutChinese.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));
    layoutFrancais.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));
    layoutHindi.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));

    radioBtnEnglish.setChecked(false);
    radioBtnHindi.setChecked(false);
    radioBtnChinese.setChecked(false);
    radioBtnSpanish.setChecked(true);
    radioBtnFrancais.setChecked(false);

    radioBtnEnglish.setVisibility(View.INVISIBLE);
    radioBtnChinese.setVisibility(View.INVISIBLE);
    radioBtnHindi.setVisibility(View.INVISIBLE);
    radioBtnFrancais.setVisibility(View.INVISIBLE);
    radioBtnSpanish.setVisibility(View.VISIBLE);

  }

  /**
   * Highlights the Chinese row, which is paired with the language code "zh" in its click listener.
   */
  public void setChineseLanguage() {
    textViewEnglish.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
    textViewHindi.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
    textViewChinese.setTextColor(ctx.getResources().getColor(R.color.colorWhite));
    textViewFrancais.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
    textViewSpanish.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));

    layoutEnglish.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));
    layoutSpanish.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));
    layoutChinese.setBackgroundColor(ctx.getResources().getColor(R.color.colorPrimary));
    layoutFrancais.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));
    layoutHindi.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));

    radioBtnEnglish.setChecked(false);
    radioBtnHindi.setChecked(false);
    radioBtnChinese.setChecked(true);
    radioBtnSpanish.setChecked(false);
    radioBtnFrancais.setChecked(false);

    radioBtnEnglish.setVisibility(View.INVISIBLE);
    radioBtnChinese.setVisibility(View.VISIBLE);
    radioBtnHindi.setVisibility(View.INVISIBLE);
    radioBtnFrancais.setVisibility(View.INVISIBLE);
    radioBtnSpanish.setVisibility(View.INVISIBLE);
  }


  /**
   * Highlights the French row, which is paired with the string resource fran_ais and the code
   * "fr".
   */
  public void setFrancaisLanguage() {
    textViewEnglish.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
    textViewHindi.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
    textViewChinese.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
    textViewFrancais.setTextColor(ctx.getResources().getColor(R.color.colorWhite));
    textViewSpanish.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));

    layoutEnglish.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));
    layoutSpanish.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));
    layoutChinese.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));
    layoutFrancais.setBackgroundColor(ctx.getResources().getColor(R.color.colorPrimary));
    layoutHindi.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhite));

    radioBtnEnglish.setChecked(false);
    radioBtnHindi.setChecked(false);
    radioBtnChinese.setChecked(false);
    radioBtnSpanish.setChecked(false);
    radioBtnFrancais.setChecked(true);

    radioBtnEnglish.setVisibility(View.INVISIBLE);
    radioBtnChinese.setVisibility(View.INVISIBLE);
    radioBtnHindi.setVisibility(View.INVISIBLE);
    radioBtnFrancais.setVisibility(View.VISIBLE);
    radioBtnSpanish.setVisibility(View.INVISIBLE);
  }
}
