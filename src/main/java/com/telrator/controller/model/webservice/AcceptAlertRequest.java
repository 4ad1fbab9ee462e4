package com.telrator.controller.model.webservice;

/**
 * accept_alert api request model, sent through NetworkCallManager.acceptAlarm
 */
public class AcceptAlertRequest extends MasterRequest {

    private int user_id;
    private int log_id;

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
}
