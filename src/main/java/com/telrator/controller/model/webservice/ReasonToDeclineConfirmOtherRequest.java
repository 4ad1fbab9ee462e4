/*
 * Request that extends MasterRequest with a user id, a log id, a decline id and a free-text
 * decline reason. The three ids are primitive ints, so an id that was never set reads back as 0
 * rather than null, while an unset reason stays null.
 */
package com.telrator.controller.model.webservice;

public class ReasonToDeclineConfirmOtherRequest extends MasterRequest {
    private int user_id;
    private int log_id;
    private int decline_id;
    private String decline_reason;

    public int getLog_id() {
        return log_id;
    }

    public void setLog_id(int log_id) {
        this.log_id = log_id;
    }

    public int getDecline_id() {
        return decline_id;
    }

    public void setDecline_id(int decline_id) {
        this.decline_id = decline_id;
    }

    public String getDecline_reason() {
        return decline_reason;
    }

    public void setDecline_reason(String decline_reason) {
        this.decline_reason = decline_reason;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
