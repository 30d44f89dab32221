package com.brivora.www.backend;

// 后端替身：“我的”页面的菜单，意见反馈，常见问题，省市区。

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class MeRoutes {

    static void register(final Backend b) {
        b.route("appapi/dg_userico", p -> {
            JSONObject me = (JSONObject) b.data.getJSONObject("me").clone();
            me.put("list", b.data.getJSONArray("menu"));
            return me;
        });
        b.route("api/setideasBox", p -> {
            JSONObject u = UserRoutes.me(b, p);
            String content = p.getOrDefault("content", "").trim();
            if (content.isEmpty()) throw Backend.refuse("反馈内容不能为空");
            JSONObject idea = new JSONObject(true);
            idea.put("uid", u.getString("id"));
            idea.put("content", content);
            idea.put("time", "" + System.currentTimeMillis() / 1000);
            b.data.getJSONArray("feedback").add(idea);
            return idea;
        });
        b.route("api/gethelper", p -> where(b, "faq", "type", p.get("type")));
        b.route("api/getProvince", p -> b.data.getJSONArray("provinces"));
        b.route("api/getCity", p -> where(b, "cities", "ProvinceID", p.get("id")));
        b.route("api/getDistrict", p -> where(b, "districts", "CityID", p.get("id")));
    }

    /** key 列表里 field 等于 value 的记录。 */
    static JSONArray where(Backend b, String key, String field, String value) {
        JSONArray found = new JSONArray();
        for (Object o : b.data.getJSONArray(key)) {
            if (((JSONObject) o).getString(field).equals(value)) found.add(o);
        }
        return found;
    }
}
