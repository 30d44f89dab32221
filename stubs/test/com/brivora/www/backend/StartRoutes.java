package com.brivora.www.backend;

// 后端替身：启动页的接口（启动图、全局设置、WebView 登录态）。

import com.alibaba.fastjson.JSONObject;

class StartRoutes {

    static void register(final Backend b) {
        b.route("api/getstartpic", p -> b.data.getJSONArray("startpics"));
        b.route("appapi/appset/getset", p -> b.data.getJSONObject("settings"));
        b.route("api/is_app", p -> {
            JSONObject u = b.user(p);
            if (u == null && p.get("token") != null && !p.get("token").isEmpty()) throw Backend.refuse("登录已失效");
            return u == null ? "游客" : u.getString("nickname");
        });
    }
}
