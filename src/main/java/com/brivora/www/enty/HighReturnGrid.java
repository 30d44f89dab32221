/*
 * Holds one category. The classify and grid adapters here read only category_name; id and img are
 * carried for other readers.
 */
package com.brivora.www.enty;

public class HighReturnGrid {

    private String id;
    private String category_name;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
