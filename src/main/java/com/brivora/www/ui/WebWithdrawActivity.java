package com.brivora.www.ui;

/** 代理提现：网页显示url（提现页） */
public class WebWithdrawActivity extends WebActivity {
}
