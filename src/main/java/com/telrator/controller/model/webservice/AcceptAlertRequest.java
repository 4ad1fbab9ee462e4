/*
 * Holds the three ids for accepting an alert: the user, the log entry and the project. When
 * written by JacksonHandler.createJson, the getter names give the keys user_id, log_id and
 * project_id. Ids that are never set go out as 0.
 */
package com.telrator.controller.model.webservice;

/**
 * accept_alert api request model, sent through NetworkCallManager.acceptAlarm
 */
public class AcceptAlertRequest extends MasterRequest {

    private int user_id;
    private int log_id;
    private int project_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getLog_id() {
        return log_id;
    }

    public void setLog_id(int log_id) {
        this.log_id = log_id;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }
}
