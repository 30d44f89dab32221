/*
 * Displays a single system message whose title and detail text arrive as the intent extras "title"
 * and "detail"; the back control closes the screen.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.view.View;

import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;

public class SysMsgDetailActivity extends BaseActivity{

    private MQuery mq;


    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sys_detail);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mq = new MQuery(this);

        mq.id(R.id.back).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra yields null from getStringExtra, which is passed to the text setter
        // unchanged.
        mq.id(R.id.title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.detail).text(getIntent().getStringExtra("detail"));
    }

}
