package com.brivora.www.backend;

// 后端替身：api/getgoods 的临时版本，只为频道页的测试（合并时换成共用的那个）。
// 按 type（商品的 types）、cid、keyword（标题）、price1/price2（到手价）筛，sort 4 新的在前、5 销量高的在前，每页 20 条。

import static com.brivora.www.backend.ChannelRoutes.any;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

class GoodsRoutesChannel {

    static void register(final Backend b) {
        b.route("api/getgoods", p -> {
            JSONArray list = ChannelRoutes.filter(b.data.getJSONArray("goods"), g ->
                    (any(p.get("type")) || g.getJSONArray("types") != null && g.getJSONArray("types").contains(p.get("type")))
                    && (any(p.get("cid")) || p.get("cid").equals(g.getString("cid")))
                    && (any(p.get("keyword")) || g.getString("goods_title").contains(p.get("keyword")))
                    && (any(p.get("price1")) || g.getDouble("goods_price") >= Double.parseDouble(p.get("price1")))
                    && (any(p.get("price2")) || g.getDouble("goods_price") <= Double.parseDouble(p.get("price2"))));
            if ("4".equals(p.get("sort"))) list.sort(Comparator.comparing(g -> -((JSONObject) g).getIntValue("id")));
            if ("5".equals(p.get("sort"))) list.sort(Comparator.comparing(g -> -((JSONObject) g).getIntValue("goods_sales")));
            return Backend.page(ChannelRoutes.liked(b, p, list), p);
        });
    }
}
