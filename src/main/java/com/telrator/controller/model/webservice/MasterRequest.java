/*
 * Base request with a platform name and two version strings, extended by requests such as
 * ReasonToDeclineConfirmOtherRequest. All three fields are null until set; LocationReceiver calls
 * these same three setters with "android", "1.0" and "1.0".
 */
package com.telrator.controller.model.webservice;

/**
 * Master request model
 */

public class MasterRequest {

    public String getBuild_app_version() {
        return build_app_version;
    }

    public void setBuild_app_version(String build_app_version) {
        this.build_app_version = build_app_version;
    }

    public String getApi_app_version() {
        return api_app_version;
    }

    public void setApi_app_version(String api_app_version) {
        this.api_app_version = api_app_version;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    private String platform;
    private String api_app_version;
    private String build_app_version;
}
