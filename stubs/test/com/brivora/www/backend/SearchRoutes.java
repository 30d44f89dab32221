package com.brivora.www.backend;

// 后端替身：搜索（热门搜索词、按关键字搜商品、推荐商品、淘宝搜索网址）。

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

class SearchRoutes {

    static void register(final Backend b) {
        b.route("api/getkeyword", p -> b.data.getJSONArray("keywords"));
        b.route("atbapi/getgoods", p -> {
            String key = p.getOrDefault("keyword", "").trim();
            if (key.isEmpty()) throw Backend.refuse("搜索关键字不能为空");
            JSONArray found = new JSONArray();
            for (Object o : b.data.getJSONArray("goods")) {
                JSONObject g = (JSONObject) o;
                double price = g.getDoubleValue("goods_price");
                if (g.getString("goods_title").contains(key)
                        && (!"1".equals(p.get("yhq")) || "1".equals(g.getString("yhq")))
                        && (!"true".equals(p.get("mall_item")) || "2".equals(g.getString("shop_id")))
                        && (empty(p.get("start_price")) || price >= Double.parseDouble(p.get("start_price")))
                        && (empty(p.get("end_price")) || price <= Double.parseDouble(p.get("end_price")))) {
                    JSONObject s = liked(b, g, p);
                    String shop = g.getString("shop_id");
                    s.put("shop_type", shop.equals("2") ? "天猫" : shop.equals("1") ? "淘宝" : "京东");
                    found.add(s);
                }
            }
            String sort = p.get("sort");
            if ("6".equals(sort)) found.sort(by("goods_sales"));
            if ("4".equals(sort)) found.sort(by("fcommission"));
            return Backend.page(found, Collections.singletonMap("p", p.get("page_no")));
        });
        b.route("appapi/tj_goods", p -> {
            JSONArray goods = new JSONArray();
            for (Object o : b.data.getJSONArray("goods")) goods.add(liked(b, (JSONObject) o, p));
            goods.sort(by("goods_sales"));
            return Backend.page(goods, p);
        });
        b.route("api/gettaobaoUrl", p -> {
            String key = p.getOrDefault("keyword", "");
            if (key.isEmpty()) throw Backend.refuse("搜索关键字不能为空");
            try {
                return "https://s.m.taobao.com/h5?q=" + URLEncoder.encode(key, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        });
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** 从大到小比较数字字段 field。 */
    static Comparator<Object> by(String field) {
        return (x, y) -> Double.compare(((JSONObject) y).getDoubleValue(field), ((JSONObject) x).getDoubleValue(field));
    }

    /** 商品的副本，is_mylike 按 token 对应用户的喜欢算。 */
    static JSONObject liked(Backend b, JSONObject g, Map<String, String> p) {
        JSONObject s = (JSONObject) g.clone();
        s.put("is_mylike", GoodsRoutes.liked(b, p, g));
        return s;
    }
}
