package com.brivora.www.enty;

// PLACEHOLDER until issue 15 writes this class.
public class AgentOrderDetails {
    public String getGoods_img() {
        return null;
    }
    public String getOrderId() {
        return null;
    }
    public String getStatus() {
        return null;
    }
    public String getGoods_title() {
        return null;
    }
    public String getPayment() {
        return null;
    }
    public String getCommission() {
        return null;
    }
    public String getCreateDate() {
        return null;
    }
}
