// Stand-in for Baichuan's AlibcTradeSDK: starts at once and keeps the default Taoke (rebate) params.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

public class AlibcTradeSDK {
    public static AlibcTaokeParams taokeParams;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onSuccess();
    }

    public static void setTaokeParams(AlibcTaokeParams params) {
        taokeParams = params;
    }
}
