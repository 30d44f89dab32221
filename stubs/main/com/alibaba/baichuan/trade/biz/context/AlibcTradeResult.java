// Stand-in for Baichuan's AlibcTradeResult: a finished trade (the stand-in AlibcTrade never makes one).
package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

public class AlibcTradeResult {
    public AlibcResultType resultType;
    public AlibcPayResult payResult;

    public static class AlibcPayResult {
        public List<String> paySuccessOrders;
        public List<String> payFailedOrders;
    }
}
