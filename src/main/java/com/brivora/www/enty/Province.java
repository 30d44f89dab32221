/*
 * ProvinceAdapter shows provinceName and, on tap, sends both provinceID and provinceName to
 * CityActivity as intent extras.
 */
package com.brivora.www.enty;

/** 省份 */
public class Province {

    private String provinceID;
    private String provinceName;

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
