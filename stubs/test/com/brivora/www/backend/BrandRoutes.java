package com.brivora.www.backend;

// 后端替身：品牌特卖（品牌分类、按分类的品牌列表、品牌详情的头部）和今日必抢（场次、每场的商品）。

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class BrandRoutes {

    static void register(final Backend b) {
        b.route("api/getShopCates", p -> b.data.getJSONArray("shop_cates"));
        b.route("api/getDp", p -> {
            String cid = p.get("cid");
            JSONArray list = new JSONArray();
            for (Object o : b.data.getJSONArray("dp")) {
                JSONObject dp = (JSONObject) ((JSONObject) o).clone();
                if (cid != null && !cid.isEmpty() && !cid.equals("0") && !cid.equals(dp.getString("cate"))) continue;
                JSONArray goods = new JSONArray();
                for (Object g : b.data.getJSONArray("goods")) {
                    if ("1".equals(p.get("goodslist")) && dp.getString("dp_id").equals(((JSONObject) g).getString("dp_id"))) {
                        goods.add(sale((JSONObject) g));
                    }
                }
                dp.put("shop_goods", goods);
                list.add(dp);
            }
            return Backend.page(list, p);
        });
        b.route("appapi/dgmiaosha/index", p -> {
            JSONObject m = b.data.getJSONObject("miaosha");
            String now = new SimpleDateFormat("HH:mm").format(new Date());
            JSONArray times = new JSONArray();
            for (Object o : m.getJSONArray("times")) {
                JSONObject t = (JSONObject) ((JSONObject) o).clone();
                t.remove("goodsid");
                t.put("str", now.compareTo(t.getString("time")) < 0 ? "即将开抢"
                        : now.compareTo(t.getString("end_time")) < 0 ? "疯抢中" : "已开抢");
                times.add(t);
            }
            JSONObject d = new JSONObject(true);
            d.put("app_miaosha_title2", m.getString("title"));
            d.put("app_miaosha_time", times);
            return d;
        });
        b.route("appapi/dgmiaosha/getgoods", p -> {
            for (Object o : b.data.getJSONObject("miaosha").getJSONArray("times")) {
                JSONObject t = (JSONObject) o;
                if (!t.getString("time").equals(p.get("time"))) continue;
                JSONArray list = new JSONArray();
                for (Object g : b.data.getJSONArray("goods")) {
                    if (t.getJSONArray("goodsid").contains(((JSONObject) g).getString("id"))) list.add(sale((JSONObject) g));
                }
                return Backend.page(list, p);
            }
            throw Backend.refuse("没有这个场次");
        });
    }

    /** 品牌详情的头部（getgoods 带 dp_id 时答复里的 shop）。 */
    static JSONObject shop(Backend b, String dpId) {
        for (Object o : b.data.getJSONArray("dp")) {
            if (((JSONObject) o).getString("dp_id").equals(dpId)) return (JSONObject) o;
        }
        throw Backend.refuse("没有这个品牌");
    }

    /** 特卖商品：券后价、到手价都是 goods_price。 */
    static JSONObject sale(JSONObject goods) {
        JSONObject g = (JSONObject) goods.clone();
        g.put("qh_money", g.getString("goods_price"));
        g.put("ds_price", g.getString("goods_price"));
        return g;
    }
}
