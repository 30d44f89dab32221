package com.brivora.www.backend;

// 后端替身：去淘宝买（足迹、订单上报）和我的喜欢。按 token 找到用户；状态在 "foot"、"likes"、"orders" 里，
// 列表和 "goods" 里的商品合起来给出。

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class BuyRoutes {

    static void register(final Backend b) {
        b.route("api/addfootmark", p -> {
            JSONObject u = UserRoutes.me(b, p);
            goods(b, p.get("goodsid"));
            b.data.getJSONArray("foot").add(record(u, p.get("goodsid")).fluentPut("time", "" + System.currentTimeMillis() / 1000));
            return new JSONArray();
        });
        b.route("api/getfootmark", p -> {
            String uid = UserRoutes.me(b, p).getString("id");
            JSONArray foot = b.data.getJSONArray("foot");
            Map<String, JSONObject> rows = new LinkedHashMap<>();
            for (int i = foot.size() - 1; i >= 0; i--) {
                JSONObject f = foot.getJSONObject(i);
                if (!uid.equals(f.getString("uid"))) continue;
                JSONObject row = rows.get(f.getString("goodsid"));
                if (row == null) {
                    JSONObject g = goods(b, f.getString("goodsid"));
                    row = new JSONObject(g).fluentPut("goods_shop", shop(g)).fluentPut("returnfb", g.getString("fcommission"))
                            .fluentPut("returnbl", String.format("%.2f%%", g.getDouble("fcommission") * 100 / g.getDouble("goods_price")))
                            .fluentPut("endtime", time(f));
                    rows.put(f.getString("goodsid"), row);
                }
                row.put("starttime", time(f));
            }
            return Backend.page(new JSONArray(new ArrayList<Object>(rows.values())), p);
        });
        b.route("api/addmylike", p -> {
            JSONObject u = UserRoutes.me(b, p);
            goods(b, p.get("goodsid"));
            if (like(b, u, p.get("goodsid")) != null) throw Backend.refuse("已经在我的喜欢里了");
            b.data.getJSONArray("likes").add(record(u, p.get("goodsid")));
            return new JSONArray();
        });
        b.route("api/deletemylike", p -> {
            JSONObject like = like(b, UserRoutes.me(b, p), p.get("goodsid"));
            if (like == null) throw Backend.refuse("不在我的喜欢里");
            b.data.getJSONArray("likes").remove(like);
            return new JSONArray();
        });
        b.route("api/getmylike", p -> {
            String uid = UserRoutes.me(b, p).getString("id");
            JSONArray likes = b.data.getJSONArray("likes"), list = new JSONArray();
            for (int i = likes.size() - 1; i >= 0; i--) {
                if (!uid.equals(likes.getJSONObject(i).getString("uid"))) continue;
                JSONObject g = goods(b, likes.getJSONObject(i).getString("goodsid"));
                list.add(new JSONObject(g).fluentPut("goodsid", g.getString("id")).fluentPut("return_title", "返¥" + g.getString("fcommission")));
            }
            return Backend.page(list, p);
        });
        b.route("appapi/tborder/recordA", p -> {
            JSONObject u = UserRoutes.me(b, p);
            String buyer = p.get("buyer_id");
            if (buyer == null || buyer.isEmpty()) throw Backend.refuse("请先登录淘宝");
            b.data.getJSONArray("orders").add(new JSONObject(true).fluentPut("uid", u.getString("id")).fluentPut("buyer_id", buyer)
                    .fluentPut("statu", "1").fluentPut("createDate", "" + System.currentTimeMillis() / 1000));
            return new JSONArray();
        });
    }

    static JSONObject goods(Backend b, String id) {
        for (Object g : b.data.getJSONArray("goods")) {
            if (((JSONObject) g).getString("id").equals(id)) return (JSONObject) g;
        }
        throw Backend.refuse("没有这个商品");
    }

    static JSONObject like(Backend b, JSONObject u, String goodsid) {
        for (Object l : b.data.getJSONArray("likes")) {
            JSONObject like = (JSONObject) l;
            if (like.getString("uid").equals(u.getString("id")) && like.getString("goodsid").equals(goodsid)) return like;
        }
        return null;
    }

    static JSONObject record(JSONObject u, String goodsid) {
        return new JSONObject(true).fluentPut("uid", u.getString("id")).fluentPut("goodsid", goodsid);
    }

    static String shop(JSONObject g) {
        return g.getString("shop_id") == null ? null : "1".equals(g.getString("shop_id")) ? "淘宝" : "2".equals(g.getString("shop_id")) ? "天猫" : "京东";
    }

    static String time(JSONObject f) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(f.getLong("time") * 1000));
    }
}
