package com.brivora.www.enty;

// PLACEHOLDER until issue 7 writes this class.
public class MyFavorite {
    public String getId() {
        return null;
    }
    public String getGoodsid() {
        return null;
    }
    public String getFnuo_id() {
        return null;
    }
    public String getFnuo_url() {
        return null;
    }
    public String getGoods_img() {
        return null;
    }
    public String getGoods_title() {
        return null;
    }
    public String getGoods_price() {
        return null;
    }
    public String getGoods_cost_price() {
        return null;
    }
    public String getReturn_title() {
        return null;
    }
    public String getYhq_price() {
        return null;
    }
    public String getShop_id() {
        return null;
    }
}
