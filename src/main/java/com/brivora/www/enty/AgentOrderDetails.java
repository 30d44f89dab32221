/*
 * Holds one agent-order detail as string fields with getter and setter pairs and no logic. Callers
 * format amounts and dates and interpret the status text themselves.
 */
package com.brivora.www.enty;

/** 代理订单明细的一条 */
public class AgentOrderDetails {

    private String orderId;
    /**
     * Raw text; this class gives its values no meaning.
     */
    private String status;
    private String goods_img;
    private String goods_title;
    /**
     * Amounts are text, so any arithmetic needs parsing, and null or non-numeric values fall to
     * the caller.
     */
    private String payment;
    private String commission;
    private String createDate;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
