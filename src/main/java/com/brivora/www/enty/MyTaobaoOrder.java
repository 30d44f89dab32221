/*
 * Adds statu and createDate to TaobaoOrder. MyTaobaoOrderAdapter shows settled only when statu
 * equals "2" and formats createDate with GetStrTime.
 */
package com.brivora.www.enty;

public class MyTaobaoOrder extends TaobaoOrder {

    private String statu;
    private String createDate;

    public String getStatu() {
        return statu;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
