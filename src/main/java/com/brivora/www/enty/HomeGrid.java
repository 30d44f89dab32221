/*
 * Holds one home-page cell's image, name, identifier and url as strings, with no logic.
 */
package com.brivora.www.enty;

public class HomeGrid {

    private String img;
    private String name;
    /**
     * Two leading capitals keep the bean property name as "UIIdentifier" for getUIIdentifier and
     * setUIIdentifier, matching the field exactly.
     */
    private String UIIdentifier;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUIIdentifier() {
        return UIIdentifier;
    }

    public void setUIIdentifier(String UIIdentifier) {
        this.UIIdentifier = UIIdentifier;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
