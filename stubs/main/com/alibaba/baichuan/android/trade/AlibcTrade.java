// Stand-in for Baichuan's AlibcTrade. There is no Taobao here: show() keeps the page asked for in
// AlibcTrade.shown, for tests to read, and reports the trade as not done (onFailure).
package com.alibaba.baichuan.android.trade;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    /** The last page shown. */
    public static AlibcBasePage shown;

    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> exParams, AlibcTradeCallback callback) {
        shown = page;
        callback.onFailure(-1, "未完成交易");
    }
}
