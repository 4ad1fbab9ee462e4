package com.telrator.controller.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import com.telrator.controller.util.AppUtil;

import java.io.File;

/**
 * Device manager
 */
public class DeviceManager {
    /**
     * Check whether an active network connection exists
     *
     * @return {@link Boolean} isNetworkAvailable
     */
    public static boolean isNetworkAvailable() {
        // Depends on the context cached by ApplicationManager.prepareApplication. No active
        // network gives a null NetworkInfo and so false, as does a network that is present but not
        // connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) CachingManager.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Image file inside a folder on external storage
     *
     * @return {@link File} or null if no folder is available
     */
    public static File getImageFile(String folderPath, String fileName) {

        File folder = getFolderOnExternalDirectory(folderPath);

        // Null only when the folder lookup itself returns null.
        if (folder != null) return new File(folder, fileName);
        else return null;

    }

    /**
     * Same lookup and null rule as getImageFile.
     */
    public static File getStorageFileLocation(String folderPath, String fileName) {

        File folder = getFolderOnExternalDirectory(folderPath);

        if (folder != null) return new File(folder, fileName);
        else return null;

    }

    /**
     * Check for folder availability on external storage
     *
     * @param folderPath - String
     * @return {@link File} (the app's external files directory if the folder can't be created)
     */
    public static File getFolderOnExternalDirectory(String folderPath) {

        File dir = CachingManager.getAppContext().getExternalFilesDir(null);

        // An empty or missing folderPath means files go straight into the app's external files
        // directory.
        if (!AppUtil.isStringEmpty(folderPath)) {
            File dirTmp = new File(dir, folderPath);

            // Falls back to the base directory when the subfolder neither exists nor can be
            // created, so callers still get a usable location.
            if (dirTmp.exists() || dirTmp.mkdirs()) dir = dirTmp;
        }

        return dir;

    }

    /**
     * Opens this app's system details screen. The result code comes back through the activity's
     * onActivityResult.
     */
    public static void openSettings(Activity activity, int result) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, result);
    }
}
