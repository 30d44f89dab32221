/*
 * Copies fnuo_url, or fnuo_id when fnuo_url is absent, into the url extra, then lets the parent
 * screen build itself.
 */
package com.brivora.www.ui;

import android.content.Intent;
import android.os.Bundle;

/** 商品详情：ActivityJump 带 gid 和 fnuo_id 或 fnuo_url 打开；按商品链接（没有时按淘宝商品 id）显示原生商品详情 */
public class GoosDetailActivity extends GoodsNewDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Must run before super.onCreate so the url extra is already set when the parent starts.
        intent.putExtra("url", intent.hasExtra("fnuo_url") ? intent.getStringExtra("fnuo_url") : intent.getStringExtra("fnuo_id"));
        super.onCreate(savedInstanceState);
    }
}
