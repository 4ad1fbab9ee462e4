/*
 * Holds the user id, the project id and a free-text comment for deactivating a protocol.
 */
package com.telrator.controller.model.webservice;

public class DeactivateProtocolRequest extends MasterRequest {

    private int user_id;
    private int project_id;
    /**
     * May be left null, and Jackson then writes the comment key as null.
     */
    private String comment;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
