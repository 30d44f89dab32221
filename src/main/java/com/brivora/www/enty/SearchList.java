/*
 * Search-result goods entity: everything HomeGoods holds, plus a shop_type string with a plain
 * getter and setter.
 */
package com.brivora.www.enty;

/** 搜索结果的商品（商品字段同 HomeGoods） */
public class SearchList extends HomeGoods {

    private String shop_type;

    public String getShop_type() {
        return shop_type;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }
}
