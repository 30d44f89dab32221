/*
 * Plain data holder for a message with title, detail and time strings. It has no logic beyond
 * getters and setters, so no field is checked, trimmed or formatted.
 */
package com.brivora.www.enty;

public class SystemMsg {

    private String title;
    private String detail;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
