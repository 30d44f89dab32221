/*
 * Holds one message as string fields with accessor pairs and no logic. Formatting and interpreting
 * the values is left to the code that reads it.
 */
package com.brivora.www.enty;

public class MyMessage {

    private String id;
    private String img;
    private String title;
    private String time;
    private String detail;
    /**
     * Raw text; nothing here maps a type value to behaviour.
     */
    private String type;
    /**
     * A count held as a string, so it must be parsed before use and may be null.
     */
    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
