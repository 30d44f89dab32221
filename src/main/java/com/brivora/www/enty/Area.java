/*
 * Holds a district name as one string with a getter and setter.
 */
package com.brivora.www.enty;

/** 区县 */
public class Area {

    private String districtName;

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
