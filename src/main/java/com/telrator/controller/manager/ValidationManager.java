/*
 * Declares an empty public class with no fields or methods.
 */
package com.telrator.controller.manager;

public class ValidationManager {

}
