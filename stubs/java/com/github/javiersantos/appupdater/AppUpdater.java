// Stands for javiersantos's AppUpdater: reads {"latestVersion":"4.8","url":"..."} and offers a newer version in a dialog.
package com.github.javiersantos.appupdater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.UpdateFrom;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class AppUpdater {

    private final Context context;
    /**
     * Each stays null unless its setter is called, and a null button text leaves that button out
     * of the dialog; the library falls back to its own default texts.
     */
    private String jsonUrl, title, content, buttonUpdate, buttonDismiss;
    private DialogInterface.OnClickListener dismissListener;
    private boolean cancelable = true;

    public AppUpdater(Context context) {
        this.context = context;
    }

    /** JSON is the only source. */
    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    public AppUpdater setUpdateJSON(String url) {
        jsonUrl = url;
        return this;
    }

    public AppUpdater setTitleOnUpdateAvailable(String title) {
        this.title = title;
        return this;
    }

    public AppUpdater setContentOnUpdateAvailable(String content) {
        this.content = content;
        return this;
    }

    /** Nothing is shown when the app is up to date. */
    public AppUpdater setTitleOnUpdateNotAvailable(String title) {
        return this;
    }

    /** Nothing is shown when the app is up to date. */
    public AppUpdater setContentOnUpdateNotAvailable(String content) {
        return this;
    }

    public AppUpdater setButtonUpdate(String text) {
        buttonUpdate = text;
        return this;
    }

    public AppUpdater setButtonDismiss(String text) {
        buttonDismiss = text;
        return this;
    }

    public AppUpdater setButtonDismissClickListener(DialogInterface.OnClickListener listener) {
        dismissListener = listener;
        return this;
    }

    /** The app passes null: no such button. */
    public AppUpdater setButtonDoNotShowAgain(String text) {
        return this;
    }

    public AppUpdater setCancelable(Boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Fetches the JSON in the background; the system property stubs.backend, when set, replaces its scheme and host. */
    public void start() {
        new Thread(() -> {
            try {
                String backend = System.getProperty("stubs.backend");
                URL url = new URL(backend == null ? jsonUrl : backend + new URL(jsonUrl).getFile());
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                try (InputStream in = url.openStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        text.write(buffer, 0, n);
                    }
                }
                JSONObject update = new JSONObject(text.toString("UTF-8"));
                String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                if (isNewer(update.getString("latestVersion"), installed)) {
                    String link = update.getString("url");
                    new Handler(Looper.getMainLooper()).post(() -> showDialog(link));
                }
            } catch (Exception e) {
                // No answer or no readable version: nothing to offer.
            }
        }, "AppUpdater").start();
    }

    private void showDialog(String link) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(buttonUpdate, (dialog, which) ->
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))))
                .setNegativeButton(buttonDismiss, dismissListener)
                .show();
    }

    /** Compares dotted numbers part by part, so 4.10 is newer than 4.9. */
    private static boolean isNewer(String latest, String installed) {
        String[] a = latest.split("\\."), b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
