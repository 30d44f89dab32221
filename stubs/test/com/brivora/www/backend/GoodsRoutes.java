package com.brivora.www.backend;

// 后端替身：商品列表 api/getgoods（首页、高返、领券、品牌、更多共用）：按给出的条件筛选，按 sort 排序，按 p/num 分页。

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class GoodsRoutes {

    static void register(final Backend b) {
        b.route("api/getgoods", p -> {
            List<JSONObject> list = new ArrayList<>();
            for (Object o : b.data.getJSONArray("goods")) {
                JSONObject g = (JSONObject) o;
                if (has(p, "cid") && !p.get("cid").equals("0") && !p.get("cid").equals(g.getString("cid"))) continue;
                if (has(p, "dp_id") && !p.get("dp_id").equals(g.getString("dp_id"))) continue;
                if (!inChannel(g, p, "type") || !inChannel(g, p, "type_one") || !inChannel(g, p, "type_two")) continue;
                if (has(p, "keyword") && !g.getString("goods_title").contains(p.get("keyword"))) continue;
                if (has(p, "price1") && g.getDoubleValue("goods_price") < Double.parseDouble(p.get("price1"))) continue;
                if (has(p, "price2") && g.getDoubleValue("goods_price") > Double.parseDouble(p.get("price2"))) continue;
                list.add(g);
            }
            // sort：4 最新在前，5、6 销量高在前，其余按原来的顺序
            String sort = p.containsKey("sort") ? p.get("sort") : "1";
            if (sort.equals("4")) list.sort(Comparator.comparing((JSONObject g) -> g.getIntValue("id")).reversed());
            if (sort.equals("5") || sort.equals("6")) list.sort(Comparator.comparing((JSONObject g) -> g.getIntValue("goods_sales")).reversed());
            int num = has(p, "num") ? Integer.parseInt(p.get("num")) : 20;
            int from = (has(p, "p") ? Integer.parseInt(p.get("p")) - 1 : 0) * num;
            JSONArray page = new JSONArray();
            for (int i = Math.max(from, 0); i < list.size() && i < from + num; i++) {
                JSONObject g = (JSONObject) list.get(i).clone();
                g.put("is_mylike", liked(b, p, g));
                page.add(g);
            }
            if (!has(p, "dp_id")) return page;
            Backend.Top answer = new Backend.Top(); // 品牌的商品带上品牌头部 shop
            answer.put("data", page);
            answer.put("shop", BrandRoutes.shop(b, p.get("dp_id")));
            return answer;
        });
    }

    static boolean has(Map<String, String> p, String key) {
        return p.get(key) != null && !p.get(key).isEmpty();
    }

    /** 给了频道码（type、type_one、type_two）时，商品要在这个频道里。 */
    static boolean inChannel(JSONObject g, Map<String, String> p, String key) {
        return !has(p, key) || g.containsKey("type") && g.getJSONArray("type").contains(p.get(key));
    }

    /** token 对应的用户收藏了商品 g 时为 "1"，否则（含游客）为 "0"。各个商品列表的 is_mylike 都用它。 */
    static String liked(Backend b, Map<String, String> p, JSONObject g) {
        JSONObject u = b.user(p);
        for (Object o : b.data.getJSONArray("likes")) {
            JSONObject l = (JSONObject) o;
            if (u != null && u.getString("id").equals(l.getString("uid")) && g.getString("id").equals(l.getString("goodsid"))) return "1";
        }
        return "0";
    }
}
