// Stand-in for Baichuan's AlibcLoginCallback: the answer to a Taobao sign-in.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code);

    void onFailure(int code, String msg);
}
