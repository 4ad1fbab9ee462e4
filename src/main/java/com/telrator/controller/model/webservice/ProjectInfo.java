/*
 * Pairs a project id with a reason string; both are plain fields with no validation and start as
 * null.
 */
package com.telrator.controller.model.webservice;

public class ProjectInfo {

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    private String ProjectId;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    private String reason;
}
