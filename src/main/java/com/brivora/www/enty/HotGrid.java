package com.brivora.www.enty;

/** 热门搜索词（搜索页） */
public class HotGrid {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
