/*
 * Holds one frequently asked question as a title and its content text, with plain getters and
 * setters.
 */
package com.brivora.www.enty;

/** 常见问题 */
public class FAQ {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
