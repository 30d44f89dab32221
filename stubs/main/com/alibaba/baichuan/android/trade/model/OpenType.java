// Stand-in for Baichuan's OpenType: how a Taobao page opens.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    H5
}
