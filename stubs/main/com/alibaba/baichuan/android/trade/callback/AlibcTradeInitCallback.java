// Stand-in for Baichuan's AlibcTradeInitCallback: the answer to the SDK's start.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
