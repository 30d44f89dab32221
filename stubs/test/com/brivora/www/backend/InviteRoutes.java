package com.brivora.www.backend;

// 后端替身：邀请好友（统计、动态、排行、分享信息）和淘宝链接的商品详情、推荐商品、分享素材。
// 邀请关系就是用户的 referrer：referrer 等于某人 tid 的用户是他邀请的好友。

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class InviteRoutes {

    static void register(final Backend b) {
        final JSONObject invite = b.data.getJSONObject("invite");
        b.route("mlt/xrfl/yqFriend", p -> {
            JSONObject me = UserRoutes.me(b, p), d = new JSONObject(true);
            int n = invitees(b, me).size();
            d.putAll(invite);
            d.put("str4", "每邀请1位好友奖励" + invite.getString("reward") + "元");
            d.put("yqcount", "" + n);
            d.put("flmoney", reward(invite, n));
            d.put("hbcount", "" + n);
            d.put("share_url", invite.getString("share_url") + me.getString("tid"));
            d.put("phb", ranking(b, invite));
            return d;
        });
        b.route("mlt/xrfl/yqdt", p -> {
            UserRoutes.me(b, p);
            JSONObject d = new JSONObject();
            d.put("str", "");
            for (Object o : b.data.getJSONArray("users")) {
                JSONObject u = (JSONObject) o, by = byTid(b, u.getString("referrer"));
                if (by != null) d.put("str", "恭喜 " + by.getString("nickname") + " 成功邀请了好友 " + u.getString("nickname"));
            }
            return d;
        });
        b.route("api/getShareInfo", p -> {
            JSONObject d = new JSONObject(true);
            for (String k : new String[]{"shareInfo", "ml_shareInfo_two", "shareImg"}) d.put(k, invite.get(k));
            return d;
        });
        b.route("mlt/xrfl/tburl", p -> {
            String url = p.get("tburl");
            for (Object o : b.data.getJSONArray("goods")) {
                JSONObject g = (JSONObject) o;
                if (!g.getString("fnuo_url").equals(url) && !g.getString("fnuo_id").equals(url)) continue;
                JSONObject d = new JSONObject(true);
                d.putAll(g);
                d.put("is_collect", GoodsRoutes.liked(b, p, g));
                d.put("yhq_type", g.getString("yhq"));
                d.put("yhq_url", g.getString("yhq").equals("1") ? "https://uland.taobao.com/coupon/edetail?itemId=" + g.getString("fnuo_id") : "");
                d.put("highcommission_url", "");
                d.put("share_url", g.getString("fnuo_url"));
                return d;
            }
            throw Backend.refuse("没有找到这个商品");
        });
        b.route("appapi/goods_fenxiang", p -> {
            for (Object o : b.data.getJSONArray("goods")) {
                JSONObject g = (JSONObject) o;
                if (!g.getString("fnuo_id").equals(p.get("fnuo_id"))) continue;
                JSONArray imgs = new JSONArray();
                imgs.add(g.getString("goods_img"));
                JSONArray more = b.data.getJSONObject("share_imgs").getJSONArray(g.getString("fnuo_id"));
                if (more != null) imgs.addAll(more);
                JSONObject d = new JSONObject(true);
                d.put("goods_img", imgs);
                d.put("str", g.getString("goods_title") + "\n原价：" + g.getString("goods_cost_price") + "元\n券后价："
                        + g.getString("goods_price") + "元\n" + (g.getString("yhq").equals("1") ? "领券立减" + g.getString("yhq_span") + "\n" : "")
                        + "复制这条信息，打开手机淘宝即可购买");
                return d;
            }
            throw Backend.refuse("商品不存在");
        });
    }

    /** referrer 是 u 的 tid 的用户。 */
    static List<JSONObject> invitees(Backend b, JSONObject u) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : b.data.getJSONArray("users")) {
            if (u.getString("tid").equals(((JSONObject) o).getString("referrer"))) list.add((JSONObject) o);
        }
        return list;
    }

    static JSONObject byTid(Backend b, String tid) {
        for (Object o : b.data.getJSONArray("users")) {
            if (((JSONObject) o).getString("tid").equals(tid)) return (JSONObject) o;
        }
        return null;
    }

    static String reward(JSONObject invite, int n) {
        return String.format("%.2f", n * invite.getDoubleValue("reward"));
    }

    /** 邀请排行：邀请过好友的用户按人数从多到少，前 3 名带奖牌图。 */
    static JSONArray ranking(Backend b, JSONObject invite) {
        List<JSONObject> users = new ArrayList<>();
        for (Object o : b.data.getJSONArray("users")) {
            if (!invitees(b, (JSONObject) o).isEmpty()) users.add((JSONObject) o);
        }
        users.sort((x, y) -> invitees(b, y).size() - invitees(b, x).size());
        JSONArray phb = new JSONArray();
        for (int i = 0; i < users.size() && i < 10; i++) {
            JSONObject u = users.get(i), r = new JSONObject(true);
            r.put("num", "" + (i + 1));
            r.put("logo", i < 3 ? invite.getJSONArray("logos").getString(i) : "");
            r.put("head_img", u.getString("head_img"));
            r.put("nickname", u.getString("nickname"));
            r.put("commission_sum", reward(invite, invitees(b, u).size()));
            phb.add(r);
        }
        return phb;
    }
}
