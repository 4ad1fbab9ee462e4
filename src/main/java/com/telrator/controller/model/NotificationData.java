/*
 * Holds one notification's id, title, message text and date-time as plain get/set properties. The
 * date-time is kept as a string, so no parsing or format check happens here. An unset id reads as
 * 0 and unset strings as null.
 */
package com.telrator.controller.model;

public class NotificationData {

    private int id;
    private String title;
    private String msg;
    private String datetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
