/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.telrator.controller.model;

public class CmpData {
}
