package com.brivora.www.backend;

// 后端替身：摇奖品（按权重抽奖，每人每天 3 次），剩余次数和摇奖记录。

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

class ShakeRoutes {

    static final int CHANCES = 3;

    static void register(final Backend b) {
        final Random random = new Random();
        b.route("api/shakemessage", p -> {
            JSONObject m = new JSONObject(true);
            m.put("num", "" + left(b, UserRoutes.me(b, p).getString("id")));
            return m;
        });
        b.route("api/shake", p -> {
            String uid = UserRoutes.me(b, p).getString("id");
            int left = left(b, uid);
            if (left <= 0) throw Backend.refuse("今天的摇奖机会已用完，明天再来吧");
            JSONArray prizes = b.data.getJSONArray("prizes");
            int total = 0;
            for (Object o : prizes) total += ((JSONObject) o).getIntValue("weight");
            int r = random.nextInt(total);
            JSONObject prize = null;
            for (Object o : prizes) {
                prize = (JSONObject) o;
                r -= prize.getIntValue("weight");
                if (r < 0) break;
            }
            JSONObject shake = new JSONObject(true);
            shake.put("uid", uid);
            shake.put("info", prize.getString("info"));
            shake.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            shake.put("status", prize.getString("status"));
            b.data.getJSONArray("shakes").add(shake);
            JSONObject answer = (JSONObject) shake.clone();
            answer.put("num", "" + (left - 1));
            return answer;
        });
        b.route("api/shakerecord", p -> {
            JSONArray mine = MeRoutes.where(b, "shakes", "uid", UserRoutes.me(b, p).getString("id"));
            JSONArray newest = new JSONArray();
            for (int i = mine.size() - 1; i >= 0; i--) newest.add(mine.get(i));
            return Backend.page(newest, p);
        });
    }

    /** uid 今天还剩几次机会。 */
    static int left(Backend b, String uid) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int used = 0;
        for (Object o : MeRoutes.where(b, "shakes", "uid", uid)) {
            if (((JSONObject) o).getString("time").startsWith(today)) used++;
        }
        return CHANCES - used;
    }
}
