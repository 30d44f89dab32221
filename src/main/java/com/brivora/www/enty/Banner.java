/*
 * Holds one banner's url as a string, with no checks.
 */
package com.brivora.www.enty;

public class Banner {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
