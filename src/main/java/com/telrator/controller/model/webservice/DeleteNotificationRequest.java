/*
 * Names one notification to delete by its id and the id of the project that owns it.
 */
package com.telrator.controller.model.webservice;

public class DeleteNotificationRequest extends MasterRequest {

    private int project_id;
    private int notification_id;

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public int getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(int notification_id) {
        this.notification_id = notification_id;
    }
}
