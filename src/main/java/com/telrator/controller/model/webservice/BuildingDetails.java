/*
 * Holds one building's id, building and floor names and two image fields, all read from the
 * server. Because JacksonHandler ignores unknown keys, any key that is absent leaves its field at
 * 0 or null. Unlike HospitalData and GetProjectResult, this class is not Serializable.
 */
package com.telrator.controller.model.webservice;

public class BuildingDetails {

    private int building_id;
    private String building_name;
    private String floor_name;
    /**
     * Both image fields are stored exactly as the server's text, with no loading or checking here.
     */
    private String evacuation_map_image;
    private String image;

    public int getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(int building_id) {
        this.building_id = building_id;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getFloor_name() {
        return floor_name;
    }

    public void setFloor_name(String floor_name) {
        this.floor_name = floor_name;
    }

    public String getEvacuation_map_image() {
        return evacuation_map_image;
    }

    public void setEvacuation_map_image(String evacuation_map_image) {
        this.evacuation_map_image = evacuation_map_image;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
