package com.brivora.www.backend;

// 后端替身：用户资料（读取和修改，按 token 找到用户）。

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class UserRoutes {

    static void register(final Backend b) {
        b.route("api/getUserInfo", p -> {
            JSONObject u = me(b, p), agent = AgentRoutes.agent(b, u);
            // 代理状态按 agents 表，推广ID是代理的；没申请过代理，红包提醒默认开
            u.putIfAbsent("dl_checks", "3");
            u.putIfAbsent("zztx", "1");
            return ((JSONObject) u.clone()).fluentPut("is_agent", agent == null ? "0" : "1")
                    .fluentPut("tg_pid", agent == null ? "" : agent.getString("tg_pid"));
        });
        b.route("api/updateUser", p -> {
            JSONObject u = me(b, p);
            for (Map.Entry<String, String> e : p.entrySet()) {
                String k = e.getKey();
                if (k.equals("img")) u.put("head_img", "data:image/jpeg;base64," + e.getValue());
                else if (k.equals("tid")) u.put("referrer", e.getValue());
                else if (!k.equals("token") && !k.equals("sign") && !k.equals("act") && !k.equals("ctrl")) u.put(k, e.getValue());
            }
            return u;
        });
    }

    /** 登录的用户；没登录就拒绝。 */
    static JSONObject me(Backend b, Map<String, String> p) {
        JSONObject u = b.user(p);
        if (u == null) throw Backend.refuse("请先登录");
        return u;
    }
}
