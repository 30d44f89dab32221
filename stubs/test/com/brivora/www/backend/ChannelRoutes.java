package com.brivora.www.backend;

// 后端替身：商品频道的接口（分类、商城返利、领券购的商品）。

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Predicate;

class ChannelRoutes {

    static void register(final Backend b) {
        b.route("api/getCates", p -> filter(b.data.getJSONArray("categories"), c -> c.getJSONArray("type").contains(p.get("type"))));
        b.route("api/getmallalliancecates", p -> b.data.getJSONArray("mallcates"));
        b.route("api/getmallalliance", p -> Backend.page(filter(b.data.getJSONArray("malls"),
                m -> any(p.get("cid")) || m.getString("cid").equals(p.get("cid"))), p));
        b.route("appapi/yhq_goods/yhq_goodslist", p -> Backend.page(liked(b, p, filter(b.data.getJSONArray("goods"),
                g -> g.getString("yhq").equals("1") && p.get("cid").equals(g.getString("cid")))), p));
    }

    /** 参数没给（空或 "0"）就不按它筛。 */
    static boolean any(String v) {
        return v == null || v.isEmpty() || v.equals("0");
    }

    static JSONArray filter(JSONArray list, Predicate<JSONObject> keep) {
        JSONArray out = new JSONArray();
        for (Object o : list) {
            if (keep.test((JSONObject) o)) out.add(o);
        }
        return out;
    }

    /** 商品的副本，按调用者的收藏标上 is_mylike。 */
    static JSONArray liked(Backend b, Map<String, String> p, JSONArray goods) {
        JSONArray out = new JSONArray();
        for (Object o : goods) {
            JSONObject g = new JSONObject((JSONObject) o);
            g.put("is_mylike", GoodsRoutes.liked(b, p, g));
            out.add(g);
        }
        return out;
    }
}
