package com.telrator.controller.manager;

import android.content.Context;

import com.telrator.controller.util.AppUtil;

import java.io.File;

/**
 * Same folder logic as DeviceManager, but it uses a context the caller supplies instead of the
 * cached one.
 */
public class MediaManager {
    private static Context mContext;

    public static File getImageFile(Context context, String folderPath, String fileName) {
        // Stored before the lookup because getFolderOnExternalDirectory reads mContext. Calling
        // that method directly before any getImageFile call finds no context.
        mContext=context;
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
        File dir = mContext.getExternalFilesDir(null);

        if (!AppUtil.isStringEmpty(folderPath)) {
            File dirTmp = new File(dir, folderPath);

            if (dirTmp.exists() || dirTmp.mkdirs()) dir = dirTmp;
        }

        return dir;

    }
}
