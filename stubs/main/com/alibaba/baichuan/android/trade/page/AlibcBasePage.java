// Stand-in for Baichuan's AlibcBasePage: a Taobao page AlibcTrade can show.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
