package com.brivora.www.backend;

// 后端替身：代理申请和代理中心、VIP 会员、分销中心。
// 状态："agency"（申请页和支付方式）、"agents"（谁是代理）、"agent_orders"（代理订单）、"payments"（代理费和会员费的
// 支付单）、"vip_levels" 和 "vips"（谁是几级会员）、"fx_commissions"（分销佣金）。支付单只在真正的到账确认时才算已付；
// 客户端没有这样的确认，所以它一直是未付，申请和会员等级都不因下单而改变。

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.Predicate;

class AgentRoutes {

    static void register(final Backend b) {
        b.route("new_share/agency/index", p -> {
            UserRoutes.me(b, p);
            JSONObject page = (JSONObject) b.data.getJSONObject("agency").clone();
            page.remove("tx_url");
            return page;
        });
        b.route("appapi/dg_payment/payment_dl", p -> {
            JSONObject u = UserRoutes.me(b, p);
            if (agent(b, u) != null) throw Backend.refuse("您已经是代理了");
            if (!b.data.getJSONObject("agency").getJSONArray("zfArr").stream().anyMatch(t -> ((JSONObject) t).getString("type").equals(p.get("type")))) {
                throw Backend.refuse("不支持的支付方式");
            }
            for (String k : new String[]{"content", "name", "phone"}) {
                if (p.get(k) == null || p.get(k).trim().isEmpty()) throw Backend.refuse("请填写完整的申请信息");
            }
            JSONObject order = pay(b, u, "dl", b.data.getJSONObject("agency").getDouble("dl_price"), "代理申请费");
            for (String k : new String[]{"type", "content", "name", "phone"}) order.put(k, p.get(k));
            return code(order);
        });
        b.route("new_share/agency/dl_list", p -> {
            JSONObject u = UserRoutes.me(b, p);
            if (agent(b, u) == null) throw Backend.refuse("您还不是代理");
            LocalDate today = LocalDate.now();
            JSONArray todayYes = new JSONArray();
            for (LocalDate d : new LocalDate[]{today, today.minusDays(1)}) {
                JSONArray day = orders(b, u, o -> day(o).equals(d));
                todayYes.add(new JSONObject(true).fluentPut("hl_money", sum(day, "commission")).fluentPut("money", sum(day, "payment"))
                        .fluentPut("count", "" + day.size()));
            }
            return new JSONObject(true).fluentPut("head_img", u.getString("head_img")).fluentPut("nickname", u.getString("nickname"))
                    .fluentPut("dlcommission", sum(orders(b, u, o -> o.getString("status").equals("已结算")), "commission"))
                    .fluentPut("tx_url", b.data.getJSONObject("agency").getString("tx_url") + "&token=" + p.get("token"))
                    .fluentPut("byyg", sum(orders(b, u, o -> day(o).withDayOfMonth(1).equals(today.withDayOfMonth(1))), "commission"))
                    .fluentPut("syyg", sum(orders(b, u, o -> day(o).withDayOfMonth(1).equals(today.minusMonths(1).withDayOfMonth(1))), "commission"))
                    .fluentPut("today_yes", todayYes);
        });
        b.route("new_share/agency/dl_order", p -> {
            JSONObject u = UserRoutes.me(b, p);
            if (agent(b, u) == null) throw Backend.refuse("您还不是代理");
            JSONArray list = orders(b, u, o -> true);
            list.sort((x, y) -> Long.compare(((JSONObject) y).getLong("createDate"), ((JSONObject) x).getLong("createDate")));
            return Backend.page(list, p);
        });
        b.route("api/getUserLevel", p -> {
            JSONObject level = level(b, UserRoutes.me(b, p));
            return new JSONObject(true).fluentPut("level", level == null ? "0" : level.getString("id"))
                    .fluentPut("name", level == null ? "普通会员" : level.getString("name")).fluentPut("levels", b.data.getJSONArray("vip_levels"));
        });
        b.route("appapi/dg_payment/vipRecharge", p -> {
            JSONObject u = UserRoutes.me(b, p), want = find(b.data.getJSONArray("vip_levels"), "id", p.get("id"));
            if (want == null) throw Backend.refuse("没有这个会员等级");
            return code(pay(b, u, "vip", want.getDouble("price"), "开通" + want.getString("name")).fluentPut("level", want.getString("id")));
        });
        b.route("appapi/dg_vip/upgrade", p -> {
            JSONObject u = UserRoutes.me(b, p), want = find(b.data.getJSONArray("vip_levels"), "id", p.get("id")), now = level(b, u);
            if (want == null) throw Backend.refuse("没有这个会员等级");
            double paid = now == null ? 0 : now.getDouble("price");
            if (want.getDouble("price") <= paid) throw Backend.refuse("只能升级到更高的等级");
            return code(pay(b, u, "vip", want.getDouble("price") - paid, "升级" + want.getString("name")).fluentPut("level", want.getString("id")));
        });
        b.route("fxapi/fxzx", p -> {
            JSONObject u = UserRoutes.me(b, p);
            JSONArray mine = new JSONArray(), ok = new JSONArray();
            for (Object c : b.data.getJSONArray("fx_commissions")) {
                if (!((JSONObject) c).getString("uid").equals(u.getString("id"))) continue;
                mine.add(c);
                if (((JSONObject) c).getString("status").equals("1")) ok.add(c);
            }
            long team = b.data.getJSONArray("users").stream().filter(o -> u.getString("tid").equals(((JSONObject) o).getString("referrer"))).count();
            return new JSONObject(true).fluentPut("head_img", u.getString("head_img")).fluentPut("nickname", u.getString("nickname"))
                    .fluentPut("yj_total", sum(mine, "money")).fluentPut("yj_ktx", sum(ok, "money"))
                    .fluentPut("yj_dj", String.format("%.2f", Double.parseDouble(sum(mine, "money")) - Double.parseDouble(sum(ok, "money"))))
                    .fluentPut("team_num", "" + team).fluentPut("order_num", "" + mine.size());
        });
    }

    /** 记下一张新的未付支付单。 */
    static JSONObject pay(Backend b, JSONObject u, String kind, double amount, String subject) {
        JSONArray payments = b.data.getJSONArray("payments");
        String no = kind.toUpperCase() + System.currentTimeMillis() + (payments.size() + 1);
        JSONObject order = new JSONObject(true).fluentPut("no", no).fluentPut("uid", u.getString("id")).fluentPut("kind", kind)
                .fluentPut("amount", String.format("%.2f", amount)).fluentPut("paid", "0")
                .fluentPut("code", "out_trade_no=" + no + "&total_amount=" + String.format("%.2f", amount) + "&subject=" + subject);
        payments.add(order);
        return order;
    }

    /** 答复：code 是交给支付宝的订单串。 */
    static JSONObject code(JSONObject order) {
        return new JSONObject(true).fluentPut("code", order.getString("code"));
    }

    static JSONObject agent(Backend b, JSONObject u) {
        return find(b.data.getJSONArray("agents"), "uid", u.getString("id"));
    }

    static JSONObject level(Backend b, JSONObject u) {
        JSONObject vip = find(b.data.getJSONArray("vips"), "uid", u.getString("id"));
        return vip == null ? null : find(b.data.getJSONArray("vip_levels"), "id", vip.getString("level"));
    }

    static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (((JSONObject) o).getString(key).equals(value)) return (JSONObject) o;
        }
        return null;
    }

    static JSONArray orders(Backend b, JSONObject u, Predicate<JSONObject> keep) {
        JSONArray list = new JSONArray();
        for (Object o : b.data.getJSONArray("agent_orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getString("uid").equals(u.getString("id")) && keep.test(order)) list.add(order);
        }
        return list;
    }

    static LocalDate day(JSONObject order) {
        return Instant.ofEpochSecond(order.getLong("createDate")).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static String sum(JSONArray list, String key) {
        double s = 0;
        for (Object o : list) s += ((JSONObject) o).getDouble(key);
        return String.format("%.2f", s);
    }
}
