/*
 * Plain data holder for one record with three string fields, info, time and status. Each field is
 * read and written only through its getter and setter, with no checks or formatting.
 */
package com.brivora.www.enty;

/** 一条摇奖记录：奖品、摇奖时间、领取状态 */
public class ShakeHis {

    private String info;
    private String time;
    private String status;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
