package com.brivora.www.backend;

// 后端替身：账号（密码登录、第三方登录、验证码、注册、找回密码）。
// 验证码"发"到 Backend.sms（手机号或邮箱 → 验证码），测试从那里读。

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class AccountRoutes {

    /** 第三方登录的 type → 它的 id、昵称、头像参数。 */
    static final String[][] THREE_LOGIN = {null, {"openid", "nickname", "figureurl_qq_2"},
            {"taobaoid", "user_nick_name_taobao", "taobao_avatar_hd"}, {"weixinid", "weixin_screen_name", "weixin_avatar_hd"}};

    static void register(final Backend b) {
        final Set<String> checked = new HashSet<>();
        b.route("api/login", p -> {
            JSONObject u = find(b, p.get("username"));
            if (u == null) throw Backend.refuse("用户不存在");
            if (!u.getString("pwd").equals(p.get("pwd"))) throw Backend.refuse("密码错误");
            return u;
        });
        b.route("api/threelogin", p -> {
            String[] f = THREE_LOGIN[Integer.parseInt(p.get("type"))];
            String id = p.get(f[0]);
            if (id == null || id.isEmpty()) throw Backend.refuse("授权失败");
            for (Object o : b.data.getJSONArray("users")) {
                if (id.equals(((JSONObject) o).getString(f[0]))) return o;
            }
            JSONObject u = add(b, "", "", "", "");
            u.put(f[0], id);
            u.put("nickname", p.get(f[1]));
            u.put("three_nickname", p.get(f[1]));
            u.put("head_img", p.get(f[2]));
            return u;
        });
        b.route("api/getcode", p -> {
            String name = p.get("username");
            if ("1".equals(p.get("check")) && find(b, name) != null) throw Backend.refuse("该账号已注册");
            b.sms.put(name, String.format("%06d", new Random().nextInt(1000000)));
            return "";
        });
        b.route("api/checkcode", p -> {
            String code = b.sms.get(p.get("username"));
            if (code == null || !code.equals(p.get("captch"))) throw Backend.refuse("验证码错误");
            checked.add(p.get("username"));
            return "";
        });
        b.route("api/register", p -> {
            String name = p.get("username"), tid = p.get("tid");
            if (!checked.remove(name)) throw Backend.refuse("请先验证验证码");
            if (find(b, name) != null) throw Backend.refuse("该账号已注册");
            if (tid.isEmpty() && "1".equals(b.data.getJSONObject("settings").getString("extendreg"))) {
                throw Backend.refuse("推荐人ID不能为空");
            }
            if (!tid.isEmpty() && b.data.getJSONArray("users").stream().noneMatch(o -> tid.equals(((JSONObject) o).getString("tid")))) {
                throw Backend.refuse("推荐人不存在");
            }
            boolean phone = "1".equals(p.get("type"));
            add(b, name, p.get("pwd"), phone ? name : "", phone ? "" : name).put("referrer", tid);
            return "";
        });
        b.route("api/forgetPwd", p -> {
            if (!checked.remove(p.get("username"))) throw Backend.refuse("请先验证验证码");
            JSONObject u = find(b, p.get("username"));
            if (u == null) throw Backend.refuse("用户不存在");
            u.put("pwd", p.get("pwd"));
            return "";
        });
    }

    /** 用户名、手机号或邮箱是 name 的用户。 */
    static JSONObject find(Backend b, String name) {
        for (Object o : b.data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (name.equals(u.getString("username")) || name.equals(u.getString("phone")) || name.equals(u.getString("email"))) return u;
        }
        return null;
    }

    /** 新用户：自己的 token 和邀请码 tid。 */
    static JSONObject add(Backend b, String name, String pwd, String phone, String email) {
        JSONArray users = b.data.getJSONArray("users");
        JSONObject u = new JSONObject(true);
        u.put("id", "" + (users.size() + 1));
        u.put("username", name);
        u.put("phone", phone);
        u.put("pwd", pwd);
        u.put("token", "tk" + UUID.randomUUID().toString().replace("-", ""));
        u.put("nickname", name);
        u.put("head_img", "");
        u.put("email", email);
        u.put("tid", "" + (1001 + users.size()));
        u.put("referrer", "");
        users.add(u);
        return u;
    }
}
