/*
 * In-app browser: it loads the url extra into a WebView with JavaScript on and a plain
 * WebViewClient, so links open inside the view rather than in another app. The title follows the
 * loaded page unless the hbao extra is "1"; in that case initView sets a fixed title and
 * onReceivedTitle leaves it alone. mq and webView are protected so subclasses can extend initView.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;

/** 网页：显示url，hbao为"1"时是红包页 */
public class WebActivity extends BaseActivity implements View.OnClickListener {
    protected MQuery mq;
    protected WebView webView;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The extra is read on each title event; any value other than "1", null included,
                // lets the page title through.
                if (!"1".equals(getIntent().getStringExtra("hbao"))) {
                    mq.id(R.id.title).text(title);
                }
            }
        });
    }

    @Override
    public void initView() {
        mq.id(R.id.back).clicked(this);
        if ("1".equals(getIntent().getStringExtra("hbao"))) {
            mq.id(R.id.title).text("抢红包");
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
