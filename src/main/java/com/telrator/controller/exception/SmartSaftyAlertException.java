package com.telrator.controller.exception;

/**
 * App error carrying a numeric code, e.g. 1134 for a failed database write.
 */
public class SmartSaftyAlertException extends Exception {

    public SmartSaftyAlertException(int errorCode) {
        super("Error code " + errorCode);
    }
}
