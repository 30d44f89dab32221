/*
 * Invite-rules screen: it shows the image from the img extra, and shows an invite button only when
 * a share_url extra is present. A click on anything but back starts a WeChat share through Umeng's
 * ShareAction, with img as the picture and share_url as the link target.
 */
package com.brivora.www.ui.newinvite;

import android.os.Bundle;
import android.view.View;

import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/** 邀请规则：显示规则图 img；带 share_url 时可以把邀请链接分享给微信好友 */
public class InviteRulsActiivty extends BaseActivity implements View.OnClickListener {
    private MQuery mq;
    private String img;
    private String share_url;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_ruls);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        img = getIntent().getStringExtra("img");
        share_url = getIntent().getStringExtra("share_url");
    }

    @Override
    public void initView() {
        mq.id(R.id.title).text("邀请规则");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.imageView).image(img);
        // The button is hidden when share_url is null, so the share path never runs without a
        // link.
        mq.id(R.id.invite_btn).clicked(this).visibility(share_url == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only back and invite_btn are registered for clicks, so the else branch is always the
        // invite button.
        if (v.getId() == R.id.back) {
            finish();
        } else {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withTitle("邀请好友")
                    .withMedia(new UMImage(this, img))
                    .withTargetUrl(share_url)
                    .share();
        }
    }
}
