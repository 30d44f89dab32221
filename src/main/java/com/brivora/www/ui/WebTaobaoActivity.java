package com.brivora.www.ui;

/** 淘宝搜索结果网页：显示url（标题取网页标题） */
public class WebTaobaoActivity extends WebActivity {
}
