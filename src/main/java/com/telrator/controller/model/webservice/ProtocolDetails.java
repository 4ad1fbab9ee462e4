/*
 * A name paired with its details text, both plain strings that stay null until set and are never
 * checked.
 */
package com.telrator.controller.model.webservice;

public class ProtocolDetails {

    private String item_name;
    private String item_details;

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_details() {
        return item_details;
    }

    public void setItem_details(String item_details) {
        this.item_details = item_details;
    }
}
