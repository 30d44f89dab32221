/*
 * Adds shop and timing fields to the inherited HomeGoods fields, so a HisBaby can be passed
 * wherever a HomeGoods is expected.
 */
package com.brivora.www.enty;

/** 足迹里的商品（商品字段同 HomeGoods） */
public class HisBaby extends HomeGoods {

    private String goods_shop;
    private String returnfb;
    private String returnbl;
    /**
     * starttime and endtime are plain strings; nothing here parses them or checks that one
     * precedes the other.
     */
    private String starttime;
    private String endtime;

    public String getGoods_shop() {
        return goods_shop;
    }

    public void setGoods_shop(String goods_shop) {
        this.goods_shop = goods_shop;
    }

    public String getReturnfb() {
        return returnfb;
    }

    public void setReturnfb(String returnfb) {
        this.returnfb = returnfb;
    }

    public String getReturnbl() {
        return returnbl;
    }

    public void setReturnbl(String returnbl) {
        this.returnbl = returnbl;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
