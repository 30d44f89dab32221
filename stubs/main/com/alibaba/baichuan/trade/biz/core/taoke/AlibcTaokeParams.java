// Stand-in for Baichuan's AlibcTaokeParams: the Taoke (rebate) ids a trade is credited to.
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {
    public final String pid;
    public final String unionId;
    public final String subPid;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
        this.unionId = unionId;
        this.subPid = subPid;
    }
}
