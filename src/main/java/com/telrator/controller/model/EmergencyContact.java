/*
 * Has no fields or methods, so an instance holds nothing.
 */
package com.telrator.controller.model;

public class EmergencyContact {
}
