package com.brivora.www.backend;

// 后端替身：收藏和取消收藏的最小版本（商品详情用；合并时由 issue 7 的收藏接口取代）。

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Predicate;

class LikeRoutesDetail {

    static void register(final Backend b) {
        b.route("api/addmylike", p -> {
            if (b.data.getJSONArray("likes").stream().anyMatch(mine(b, p))) throw Backend.refuse("已经收藏过了");
            JSONObject l = new JSONObject(true);
            l.put("uid", UserRoutes.me(b, p).getString("id"));
            l.put("goodsid", p.get("goodsid"));
            b.data.getJSONArray("likes").add(l);
            return "";
        });
        b.route("api/deletemylike", p -> {
            if (!b.data.getJSONArray("likes").removeIf(mine(b, p))) throw Backend.refuse("没有收藏这个商品");
            return "";
        });
    }

    /** 登录用户对 goodsid 的收藏。 */
    static Predicate<Object> mine(Backend b, Map<String, String> p) {
        String uid = UserRoutes.me(b, p).getString("id");
        return o -> uid.equals(((JSONObject) o).getString("uid")) && p.get("goodsid").equals(((JSONObject) o).getString("goodsid"));
    }
}
