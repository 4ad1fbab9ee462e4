/*
 * Serializable container for four separate lists: police stations, fire stations, clinics and
 * hospitals. Each getter returns the stored list itself rather than a copy, so changes made
 * through it show up in this object, and each list stays null until its own setter runs.
 * Serializing an instance with non-null lists needs their element types to be serializable too.
 */
package com.telrator.controller.model.webservice;

import java.io.Serializable;
import java.util.ArrayList;

public class EmergencyCenterResult implements Serializable {

    public ArrayList<PoliceStationData> getPolice_station() {
        return police_station;
    }

    public void setPolice_station(ArrayList<PoliceStationData> police_station) {
        this.police_station = police_station;
    }

    public ArrayList<FireStationData> getFire_station() {
        return fire_station;
    }

    public void setFire_station(ArrayList<FireStationData> fire_station) {
        this.fire_station = fire_station;
    }

    public ArrayList<ClinicData> getClinic() {
        return clinic;
    }

    public void setClinic(ArrayList<ClinicData> clinic) {
        this.clinic = clinic;
    }

    public ArrayList<HospitalData> getHospital() {
        return hospital;
    }

    public void setHospital(ArrayList<HospitalData> hospital) {
        this.hospital = hospital;
    }

    private ArrayList<PoliceStationData> police_station;
    private ArrayList<FireStationData> fire_station;
    private ArrayList<ClinicData> clinic;
    private ArrayList<HospitalData> hospital;
}
