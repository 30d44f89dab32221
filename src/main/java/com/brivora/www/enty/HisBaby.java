package com.brivora.www.enty;

/** 足迹里的一件商品：首次和最后查看的时间 */
public class HisBaby {

    private String id;
    private String fnuo_id;
    private String fnuo_url;
    private String goods_title;
    private String goods_img;
    private String goods_price;
    private String goods_cost_price;
    private String goods_shop;
    private String returnfb;
    private String returnbl;
    private String yhq_price;
    private String shop_id;
    private String starttime;
    private String endtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_cost_price() {
        return goods_cost_price;
    }

    public void setGoods_cost_price(String goods_cost_price) {
        this.goods_cost_price = goods_cost_price;
    }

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

    public String getYhq_price() {
        return yhq_price;
    }

    public void setYhq_price(String yhq_price) {
        this.yhq_price = yhq_price;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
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
