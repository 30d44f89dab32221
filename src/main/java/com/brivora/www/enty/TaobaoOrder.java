/*
 * Plain data holder for one order row: an order id, an image address, goods text, a price and a
 * returnfb value, all kept as strings with plain getters and setters.
 */
package com.brivora.www.enty;

public class TaobaoOrder {

    private String orderId;
    private String goods_img;
    private String goodsInfo;
    /**
     * The price is held as text, so any arithmetic needs parsing first, and a null or non-numeric
     * value is stored as given.
     */
    private String o_price;
    private String returnfb;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getO_price() {
        return o_price;
    }

    public void setO_price(String o_price) {
        this.o_price = o_price;
    }

    public String getReturnfb() {
        return returnfb;
    }

    public void setReturnfb(String returnfb) {
        this.returnfb = returnfb;
    }
}
