/*
 * Holds one entry parsed from the shop API, with every value kept as a String. LimitTimeActivity
 * reads it as a time-slot entry, and LimitTimeAdapter reads it as a goods row to draw the row and
 * open a detail view. Both fill these objects with fastjson's JSON.parseArray, and any key missing
 * from the JSON leaves its field null, so code that calls methods on a field depends on the server
 * sending that key.
 */
package com.brivora.www.ui.limit;

/**
 * Field names must match the JSON keys exactly, because fastjson binds by name through the public
 * fields and the get/set pairs; renaming one silently leaves it null after parsing.
 */
public class LimitTime {
    /**
     * Passed to RequestUtils.setId when a goods row is tapped.
     */
    public String id;
    public String idapp_miaosha_title;
    public String app_miaosha_title2;
    public String start_time;
    /**
     * Copied into each LimitTimeFragment's arguments under the key end_time, together with time
     * and str.
     */
    public String end_time;
    /**
     * Status text of a slot: the activity opens on the last slot whose str equals the literal in
     * its search loop, and each fragment receives it under the key str.
     */
    public String str;
    /**
     * Slot label, used as the page title and passed to the fragment under the key time.
     */
    public String time;
    public String stock;
    /**
     * Shown as-is in the row's lq_fan_price text.
     */
    public String yhq_span;
    /**
     * Given to RequestUtils.setYhqPrice on tap.
     */
    public String yhq_price;
    /**
     * goods_img, goods_title and fnuo_id are saved to shared preferences on tap, in addition to
     * being displayed or sent to RequestUtils.
     */
    public String goods_img;
    public String goods_price;
    public String goods_title;
    /**
     * Shown after a ¥ sign as the row price and also passed to setPrice, while goods_price goes to
     * setQuanHouPrice.
     */
    public String goods_cost_price;
    /**
     * Compared with the string "0" to pick the price block: "0" shows ds_price and any other value
     * shows qh_money. It must be non-null when a row is bound, because equals is called on it.
     */
    public String yhq;
    public String fnuo_id;
    public String gid;
    /**
     * Shown with 元 appended and sent to RequestUtils.setReturn_price.
     */
    public String fcommission;
    /**
     * Price shown when yhq is not "0".
     */
    public String qh_money;
    public String commission;
    public String goods_type;
    public String goods_sales;
    public String jidu;
    public String jindu;
    /**
     * Saved to preferences and given to RequestUtils.setUrl on tap.
     */
    public String fnuo_url;
    public String str2;
    public String str3;
    public String str4;
    public String str5;
    public String date;
    public String is_qiangguang;
    public String yhq_url;
    /**
     * Given to RequestUtils.setShopId on tap.
     */
    public String shop_id;
    /**
     * Price shown when yhq equals "0".
     */
    public String ds_price;
    public String yuq_n;
    public String yuq_sum;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getYhq_url() {
        return yhq_url;
    }

    public void setYhq_url(String yhq_url) {
        this.yhq_url = yhq_url;
    }

    public String getQh_money() {
        return qh_money;
    }

    public void setQh_money(String qh_money) {
        this.qh_money = qh_money;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }

    public String getStr2() {
        return str2;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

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

    public String getIdapp_miaosha_title() {
        return idapp_miaosha_title;
    }

    public void setIdapp_miaosha_title(String idapp_miaosha_title) {
        this.idapp_miaosha_title = idapp_miaosha_title;
    }

    public String getApp_miaosha_title2() {
        return app_miaosha_title2;
    }

    public void setApp_miaosha_title2(String app_miaosha_title2) {
        this.app_miaosha_title2 = app_miaosha_title2;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Read by the activity's slot search and by MyAdapter.getItem.
     */
    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getYhq_span() {
        return yhq_span;
    }
        
    public void setYhq_span(String yhq_span) {
        this.yhq_span = yhq_span;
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

    public String getYuq_n() {
        return yuq_n;
    }

    public void setYuq_n(String yuq_n) {
        this.yuq_n = yuq_n;
    }

    public String getYuq_sum() {
        return yuq_sum;
    }

    public void setYuq_sum(String yuq_sum) {
        this.yuq_sum = yuq_sum;
    }

    public String getJidu() {
        return jidu;
    }

    public void setJidu(String jidu) {
        this.jidu = jidu;
    }

    public String getStr3() {
        return str3;
    }

    public void setStr3(String str3) {
        this.str3 = str3;
    }

    public String getStr4() {
        return str4;
    }

    public void setStr4(String str4) {
        this.str4 = str4;
    }

    public String getStr5() {
        return str5;
    }

    public void setStr5(String str5) {
        this.str5 = str5;
    }

    public String getIs_qiangguang() {
        return is_qiangguang;
    }

    public void setIs_qiangguang(String is_qiangguang) {
        this.is_qiangguang = is_qiangguang;
    }


    public String getDs_price() {
        return ds_price;
    }

    public void setDs_price(String ds_price) {
        this.ds_price = ds_price;
    }

}
