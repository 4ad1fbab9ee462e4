package com.telrator.controller.util;

/**
 * Preference keys shared by several screens.
 */
public class AppConstant {

    /**
     * Holds the chosen language code, e.g. "es".
     */
    public static final String locale = "LOCALE";
    public static final String KEY_FIRST_TIME = "KEY_FIRST_TIME";
}
