package com.telrator.controller.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.manager.CachingManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers. Those without a Context argument use the one cached by CachingManager.
 */
public class AppUtil {

    /**
     * True for null, "" and text made only of spaces.
     */
    public static boolean isStringEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static boolean isCurrentVersionHoneycombAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Seconds from the server date-time createdAt ("yyyy-MM-dd HH:mm:ss") until now, or 0 when it
     * cannot be read.
     */
    public static long calculateDiffBetweenDatesInSec(String createdAt) {
        try {
            Date created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(createdAt);
            return (System.currentTimeMillis() - created.getTime()) / 1000;
        } catch (Exception exception) {
            return 0;
        }
    }

    /**
     * The app's resources in the language localeCode, leaving the current language unchanged.
     */
    public static Resources getSelectedLanguage(String localeCode) {
        Context context = CachingManager.getAppContext();
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(localeCode));
        return context.createConfigurationContext(configuration).getResources();
    }

    /**
     * Saves localeCode under AppConstant.locale and switches the app's resources to it.
     */
    public static void setApplicationLanguage(String localeCode) {
        Context context = CachingManager.getAppContext();
        SharePreference.putdata(context, AppConstant.locale, localeCode);
        Locale locale = new Locale(localeCode);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Opens a mail app addressed to email, if one is installed.
     */
    public static void sendMail(String email, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        if (intent.resolveActivity(context.getPackageManager()) != null)
            context.startActivity(intent);
    }
}
