/*
 * Adds goodsid and return_title to the inherited HomeGoods fields. goodsid is stored apart from
 * the inherited id and fnuo_id.
 */
package com.brivora.www.enty;

/** 我的喜欢里的商品（商品字段同 HomeGoods） */
public class MyFavorite extends HomeGoods {

    private String goodsid;
    private String return_title;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getReturn_title() {
        return return_title;
    }

    public void setReturn_title(String return_title) {
        this.return_title = return_title;
    }
}
