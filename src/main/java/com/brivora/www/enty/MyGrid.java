/*
 * Holds a menu entry's image, name, type and url as strings with no logic. This class does not act
 * on type; its mapping to a destination lies outside this class.
 */
package com.brivora.www.enty;

/** “我的”页面的菜单项：type决定点击后打开什么 */
public class MyGrid {

    private String img;
    private String name;
    private String type;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
