/*
 * Holds one search term. HotSearchAdapter shows getName as a cell's text.
 */
package com.brivora.www.enty;

/** 热门搜索词（搜索标签页） */
public class HotSearch {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
