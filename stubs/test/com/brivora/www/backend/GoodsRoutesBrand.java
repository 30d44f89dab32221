package com.brivora.www.backend;

// 后端替身：品牌的商品（api/getgoods，只按 dp_id 筛选，带品牌头部 shop）。合并时换成共用的 getgoods。

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class GoodsRoutesBrand {

    static void register(final Backend b) {
        b.route("api/getgoods", p -> {
            JSONObject u = b.user(p);
            String dpId = p.get("dp_id");
            JSONArray list = new JSONArray();
            for (Object o : b.data.getJSONArray("goods")) {
                JSONObject g = (JSONObject) ((JSONObject) o).clone();
                if (dpId != null && !dpId.equals(g.getString("dp_id"))) continue;
                boolean like = false;
                for (Object l : b.data.getJSONArray("likes")) {
                    like |= u != null && u.getString("id").equals(((JSONObject) l).getString("uid"))
                            && g.getString("id").equals(((JSONObject) l).getString("goodsid"));
                }
                g.put("is_mylike", like ? "1" : "0");
                list.add(g);
            }
            Backend.Top answer = new Backend.Top();
            answer.put("data", Backend.page(list, p));
            if (dpId != null) answer.put("shop", BrandRoutes.shop(b, dpId));
            return answer;
        });
    }
}
