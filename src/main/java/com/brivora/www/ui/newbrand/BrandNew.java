/*
 * Data holder for one brand: its own fields, a list of ShopYhq coupon labels and a list of
 * ShopGoods items. Fields are public with getters only, so whatever fills it writes the fields
 * directly. Numbers such as the return ratio are kept as strings, and nothing here computes or
 * checks values.
 */
package com.brivora.www.ui.newbrand;

import java.util.List;

/** 品牌（getDp）：品牌信息、品牌券和几件品牌商品 */
public class BrandNew {
    public String dp_id;
    public String banner;
    public String name;
    public String info;
    public String returnbili;
    public String day_new;
    public String is_yhq;
    /**
     * Both lists stay null until filled, so callers have to check them before iterating.
     */
    public List<ShopYhq> shop_yhq;
    public List<ShopGoods> shop_goods;

    public String getDp_id() {
        return dp_id;
    }

    public String getBanner() {
        return banner;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getReturnbili() {
        return returnbili;
    }

    public String getDay_new() {
        return day_new;
    }

    public String getIs_yhq() {
        return is_yhq;
    }

    public List<ShopYhq> getShop_yhq() {
        return shop_yhq;
    }

    public List<ShopGoods> getShop_goods() {
        return shop_goods;
    }

    /**
     * One coupon entry, holding only its display text.
     */
    public static class ShopYhq {
        public String yhq_span;

        public String getYhq_span() {
            return yhq_span;
        }
    }

    /**
     * One product of the brand, with its image, title and money values kept as strings rather than
     * numbers.
     */
    public static class ShopGoods {
        public String dp_id;
        public String goods_img;
        public String goods_title;
        public String qh_money;
        public String goods_price;
        public String yhq;

        public String getDp_id() {
            return dp_id;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public String getQh_money() {
            return qh_money;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getYhq() {
            return yhq;
        }
    }
}
