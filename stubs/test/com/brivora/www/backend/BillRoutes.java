package com.brivora.www.backend;

// 后端替身：账单、红包提醒开关、消息（消息中心、消息列表）、淘宝订单（按状态列出、绑定订单号），都按 token 找到的用户来算。

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Predicate;

class BillRoutes {

    static void register(final Backend b) {
        // type "0" 全部，"1" 收入（zftype "0"），"2" 支出（zftype "1"）
        b.route("gh/ghdy/szDetail", p -> {
            String uid = UserRoutes.me(b, p).getString("id"), type = p.get("type");
            return Backend.page(pick(b, "bills", "time", x -> uid.equals(x.getString("uid"))
                    && ("0".equals(type) || x.getString("zftype").equals(Integer.parseInt(type) - 1 + ""))), p);
        });
        b.route("mlt/qhb/hbtx", p -> {
            JSONObject u = UserRoutes.me(b, p);
            u.put("zztx", p.get("hbtx"));
            return u.getString("zztx");
        });
        // 带 type（"2" 系统通知，"1" 我的消息）：列出并记为已读；不带 type：消息中心的四行
        b.route("api/getMsg", p -> {
            String uid = UserRoutes.me(b, p).getString("id"), type = p.get("type");
            if (type == null) {
                JSONArray rows = new JSONArray(), settled = orders(b, uid, "2");
                rows.add(row(b, uid, "2", "系统通知"));
                rows.add(row(b, uid, "1", "我的消息"));
                rows.add(row("3", "返利记录", settled.isEmpty() ? "暂无返利" : "已结算订单" + settled.size() + "笔",
                        settled.isEmpty() ? "" : day(settled.getJSONObject(0).getLongValue("createDate")), 0));
                rows.add(row("4", "联系客服", "客服电话 " + b.data.getJSONObject("settings").getString("ContactPhone"), "", 0));
                return rows;
            }
            JSONArray list = messages(b, uid, type);
            for (Object m : list) {
                JSONArray read = ((JSONObject) m).getJSONArray("read");
                if (!read.contains(uid)) read.add(uid);
            }
            return list;
        });
        // statu "1" 未结算，"2" 已结算，"0" 全部
        b.route("api/getOrder", p -> Backend.page(orders(b, UserRoutes.me(b, p).getString("id"), p.get("statu")), p));
        b.route("api/bindfourOrder", p -> {
            String uid = UserRoutes.me(b, p).getString("id");
            for (Object o : b.data.getJSONArray("orders")) {
                JSONObject order = (JSONObject) o;
                if (!order.getString("orderId").equals(p.get("order_id"))) continue;
                String owner = order.getString("uid");
                if (owner != null && !owner.isEmpty() && !owner.equals(uid)) throw Backend.refuse("该订单已被其他账户绑定");
                order.put("uid", uid);
                return order;
            }
            throw Backend.refuse("没有找到这个订单号");
        });
    }

    /** key 下满足 keep 的记录，按 time 字段新的在前。 */
    static JSONArray pick(Backend b, String key, String time, Predicate<JSONObject> keep) {
        JSONArray list = new JSONArray();
        for (Object o : b.data.getJSONArray(key)) if (keep.test((JSONObject) o)) list.add(o);
        list.sort((x, y) -> Long.compare(((JSONObject) y).getLongValue(time), ((JSONObject) x).getLongValue(time)));
        return list;
    }

    /** 用户的订单；没写状态的（刚记录的）算未结算。 */
    static JSONArray orders(Backend b, String uid, String statu) {
        return pick(b, "orders", "createDate", o -> uid.equals(o.getString("uid"))
                && ("0".equals(statu) || statu.equals(o.containsKey("statu") ? o.getString("statu") : "1")));
    }

    /** 系统通知人人可见，我的消息只看自己的。 */
    static JSONArray messages(Backend b, String uid, String type) {
        return pick(b, "messages", "time", m -> type.equals(m.getString("type")) && (type.equals("2") || uid.equals(m.getString("uid"))));
    }

    static JSONObject row(Backend b, String uid, String type, String title) {
        JSONArray list = messages(b, uid, type);
        int unread = 0;
        for (Object m : list) if (!((JSONObject) m).getJSONArray("read").contains(uid)) unread++;
        JSONObject last = list.isEmpty() ? null : list.getJSONObject(0);
        return row(type, title, last == null ? "暂无消息" : last.getString("title"), last == null ? "" : day(last.getLongValue("time")), unread);
    }

    static JSONObject row(String id, String title, String detail, String time, int unread) {
        JSONObject row = new JSONObject(true);
        row.put("id", id);
        row.put("img", "http://img.shop.example/msg" + id + ".png");
        row.put("title", title);
        row.put("detail", detail);
        row.put("time", time);
        row.put("type", unread > 0 ? "0" : "1");
        row.put("num", "" + unread);
        return row;
    }

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000L));
    }
}
