// Stand-in for Baichuan's AlibcMyCartsPage: the user's Taobao cart.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
}
