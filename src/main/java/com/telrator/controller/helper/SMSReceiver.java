/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.telrator.controller.helper;

public class SMSReceiver {
}
