/*
 * Carries only the project id whose notifications are requested.
 */
package com.telrator.controller.model.webservice;

public class NotificationRequest extends MasterRequest {

    private int project_id;

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }
}
