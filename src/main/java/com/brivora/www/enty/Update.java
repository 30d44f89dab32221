/*
 * Holds one content string for an update note, with a getter and setter.
 */
package com.brivora.www.enty;

/** 新版本的一条更新说明 */
public class Update {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
