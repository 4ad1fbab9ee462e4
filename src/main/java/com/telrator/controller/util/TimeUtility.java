package com.telrator.controller.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats the server's date-times for display.
 */
public class TimeUtility {

    /**
     * "2020-03-05 14:07:00" becomes "05 Mar 2020, 02:07 PM". Text in another form is returned
     * unchanged.
     */
    public static String getTime(String datetime) {
        try {
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
            return displayFormat.format(serverFormat.parse(datetime));
        } catch (Exception exception) {
            return datetime;
        }
    }
}
