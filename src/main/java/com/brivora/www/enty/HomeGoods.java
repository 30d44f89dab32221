/*
 * Holds a product record used by several screens. Every value, prices and counts included, is a
 * String with a plain getter and setter, so nothing is parsed, defaulted or checked here. HisBaby
 * and MyFavorite extend this class, so a property changed here changes them too. Accessors follow
 * JavaBean naming with the field name as the property name. Renaming a field or accessor therefore
 * changes the property name a bean-based mapper sees.
 */
package com.brivora.www.enty;

public class HomeGoods {

    private String id;
    private String fnuo_id;
    private String fnuo_url;
    private String goods_title;
    private String goods_img;
    /**
     * Prices are text. Comparing goods_price with goods_cost_price, or any arithmetic, needs
     * parsing first and must handle null or malformed values.
     */
    private String goods_price;
    private String goods_cost_price;
    private String goods_sales;
    private String fcommission;
    private String yhq;
    private String yhq_price;
    private String yhq_span;
    private String jindu;
    private String shop_id;
    /**
     * Flag-like values such as is_qiangguang and is_mylike are strings, not booleans, so callers
     * compare text. A missing value is null rather than false.
     */
    private String is_qiangguang;
    private String is_mylike;
    /**
     * jd_url is kept apart from fnuo_url, and this class does not pick between them.
     */
    private String jd_url;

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

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getYhq() {
        return yhq;
    }

    public void setYhq(String yhq) {
        this.yhq = yhq;
    }

    public String getYhq_price() {
        return yhq_price;
    }

    public void setYhq_price(String yhq_price) {
        this.yhq_price = yhq_price;
    }

    public String getYhq_span() {
        return yhq_span;
    }

    public void setYhq_span(String yhq_span) {
        this.yhq_span = yhq_span;
    }

    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getIs_qiangguang() {
        return is_qiangguang;
    }

    public void setIs_qiangguang(String is_qiangguang) {
        this.is_qiangguang = is_qiangguang;
    }

    public String getIs_mylike() {
        return is_mylike;
    }

    public void setIs_mylike(String is_mylike) {
        this.is_mylike = is_mylike;
    }

    public String getJd_url() {
        return jd_url;
    }

    public void setJd_url(String jd_url) {
        this.jd_url = jd_url;
    }
}
