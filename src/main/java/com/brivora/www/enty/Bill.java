/*
 * Holds one bill line as string fields with an accessor pair each and no logic. Amounts and times
 * are kept as text and not parsed here. Each property name equals its field name, so renaming
 * either side changes what a name-matching mapper sees.
 */
package com.brivora.www.enty;

public class Bill {

    private String detail;
    private String interal;
    private String time;
    private String sxf;
    private String zftype;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getInteral() {
        return interal;
    }

    public void setInteral(String interal) {
        this.interal = interal;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSxf() {
        return sxf;
    }

    public void setSxf(String sxf) {
        this.sxf = sxf;
    }

    public String getZftype() {
        return zftype;
    }

    public void setZftype(String zftype) {
        this.zftype = zftype;
    }
}
