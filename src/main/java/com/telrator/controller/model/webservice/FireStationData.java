package com.telrator.controller.model.webservice;

/** The server sends every kind of emergency centre in the same form as a hospital. */
public class FireStationData extends HospitalData {
}
