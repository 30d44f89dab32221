package com.brivora.www.backend;

// 后端替身：首页的接口（轮播、图标、广告图、四个图文块、推荐弹窗商品、分类、版本检查）。

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;

class HomeRoutes {

    static void register(final Backend b) {
        GoodsRoutes.register(b);
        b.route("api/getSlides", p -> where(b.data.getJSONArray("slides"), "place", p.containsKey("place") ? p.get("place") : "1"));
        b.route("api/getIcon", p -> b.data.getJSONArray("icons"));
        b.route("api/getpic", p -> b.data.getJSONArray("adverts"));
        b.route("api/gettuwen", p -> {
            // "今日必抢"到今天午夜结束
            String midnight = "" + LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            JSONArray tiles = new JSONArray();
            for (Object o : b.data.getJSONArray("tuwen")) {
                JSONObject t = (JSONObject) ((JSONObject) o).clone();
                t.put("activity_time", midnight);
                tiles.add(t);
            }
            return tiles;
        });
        b.route("api/getkuang", p -> {
            JSONArray kuang = new JSONArray();
            for (Object id : b.data.getJSONArray("kuang")) kuang.addAll(where(b.data.getJSONArray("goods"), "id", (String) id));
            return kuang;
        });
        b.route("api/checkversion", p -> {
            JSONObject v = b.data.getJSONObject("version");
            JSONObject d = new JSONObject(true);
            d.put("is_new", v.getIntValue("version") > Integer.parseInt(p.get("version")) ? "1" : "0");
            d.put("version", v.getString("version"));
            d.put("url", v.getString("url"));
            d.put("con", v.getJSONArray("con"));
            return d;
        });
    }

    /** list 中 key 等于 value 的记录。 */
    static JSONArray where(JSONArray list, String key, String value) {
        JSONArray found = new JSONArray();
        for (Object o : list) {
            if (((JSONObject) o).getString(key).equals(value)) found.add(o);
        }
        return found;
    }
}
