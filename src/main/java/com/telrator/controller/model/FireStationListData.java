/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.telrator.controller.model;

public class FireStationListData {
}
