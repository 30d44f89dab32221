/*
 * Runs the invite-friends screen, where three POST requests are sent through MQuery and all
 * replies come back to onAccessComplete, which tells them apart by their flag string. The "get"
 * reply fills counters, images, rules and the rank list, and it stores the share text, image and
 * URL that onClick later hands to the share actions. The "invitename" reply shows an invite notice
 * and starts a background thread that posts to mHandler every five seconds, which plays the shake
 * animation and hides the notice. The invite button opens a bottom popup whose four targets
 * dismiss it and then share the stored values.
 */
package com.brivora.www.ui.newinvite;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.DensityUtil;
import com.brivora.www.utils.L;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.ScreenUtil;
import com.brivora.www.utils.Token;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.List;

public class InviteActivity extends BaseActivity implements View.OnClickListener,
        NetAccess.NetAccessListener {

    /**
     * Created in initData; getData, getShare and getInviteName all dereference it, so they depend
     * on initData having run first.
     */
    private MQuery mq;
    /**
     * The four share rows are assigned only in showPop, each time the popup is built.
     */
    private LinearLayout wechat_circle, wechat_friend, sina_ly, qzone_ly,ll_viewgone;
    private ListView ranklistview;
    private PopupWindow popWindow;
    private ImageView imageView;
    private InviteRankAdapter rankAdapter;
    private List<InviteRank> rankList;
    /**
     * These share values stay null until the "get" reply arrives, so a share started before then
     * passes nulls.
     */
    private String share_word = null;
    private String share_word_two = null;
    private String share_img = null;
    private String share_url = null;
    /**
     * Rule image URL from the "get" reply, forwarded to InviteRulsActiivty.
     */
    private String imageruls;
    /**
     * Loaded only when the "invitename" reply carries a non-empty str, which is also the only case
     * that starts the thread using it.
     */
    private Animation shake;
    private boolean isContinue = true;


    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_frends);
        // Declared further down, next to the share listener.
        mShareAPI = UMShareAPI.get(this);

    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("邀请好友");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.invite_btn).clicked(this);
        mq.id(R.id.ll_look).clicked(this);
        mq.id(R.id.image_help).clicked(this);

        ranklistview = (ListView) findViewById(R.id.rank_listview);
        ranklistview.setFocusable(false);
        imageView = (ImageView) findViewById(R.id.imageView);

        ll_viewgone = (LinearLayout) findViewById(R.id.invite_name_time);

        // The stored flag "0" hides the ranking block and "1" shows it; any other value, including
        // the "" returned when unset, leaves the layout's default visibility.
        if (SPUtils.getPrefString(InviteActivity.this,"app_invitation_list_onoff","").equals("0")) {
            mq.id(R.id.frend_rank).visibility(View.GONE);
        } else if (SPUtils.getPrefString(InviteActivity.this,"app_invitation_list_onoff","").equals("1")) {
            mq.id(R.id.frend_rank).visibility(View.VISIBLE);
        }

    }

    /**
     * 播放动画并隐藏邀请提示
     */
    private void getShake() {
        // Runs on the main thread through mHandler; the animation is started and the notice is set
        // GONE in the same call.
        ll_viewgone.startAnimation(shake);
        ll_viewgone.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        // All three requests are sent at once, and their replies can arrive in any order because
        // each one is routed only by its flag.
        getData();
        getShare();
        getInviteName();
    }

    private void getInviteName() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        mq.request()
                .setParams3(map)
                .setFlag("invitename")
                .byPost("https://www.shopapp.example/?mod=mlt&act=xrfl&ctrl=yqdt",
                        this);
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        mq.request()
                .setParams3(map)
                .setFlag("get")
                .byPost("https://www.shopapp.example/?mod=mlt&act=xrfl&ctrl=yqFriend",
                this);
    }

    private void getShare() {
        HashMap<String, String> map = new HashMap<String, String>();
        // No parameters are sent, and showDialog(false) is passed for this request only.
        mq.request().setParams3(map).showDialog(false)
                .setFlag("share")
                .byPost("http://www.shopapp.example/?act=api&ctrl=getShareInfo",
                        this);
    }

    @Override
    public void onClick(View v) {
        // Built once before the switch so every share case reuses it; it stays null while
        // share_img is unknown.
        UMImage image = null;
        if (share_img != null)
            image = new UMImage(this, share_img);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.invite_btn:
                showPop();
                break;
            case R.id.ll_look:
                // This entry passes both the rule image and share_url, while the image_help entry
                // below passes only the image.
                Intent intent = new Intent(this, InviteRulsActiivty.class);
                intent.putExtra("img", imageruls);
                intent.putExtra("share_url", share_url);
                startActivity(intent);
                break;
            case R.id.image_help:
                Intent intent2 = new Intent(this, InviteRulsActiivty.class);
                intent2.putExtra("img", imageruls);
                startActivity(intent2);
                break;
            case R.id.wechat_circle:
                // Each share case dismisses the popup first; these four views get this listener
                // only in showPop, so popWindow is already set when they are clicked.
                popWindow.dismiss();
                // All four targets send the same title, text, target URL and image; only the
                // builder call order differs.
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withTitle(share_word)
                        .setCallback(umShareListener)
                        .withTargetUrl(share_url)
                        .withMedia(image)
                        .withText(share_word_two)
                        .share();
                break;
            case R.id.wechat_friend:
                popWindow.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withText(share_word_two)
                        .withTargetUrl(share_url)
                        .withTitle(share_word)
                        .share();
                break;
            case R.id.sina:
                popWindow.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText(share_word_two)
                        .withMedia(image)
                        .withTitle(share_word)
                        .withTargetUrl(share_url)
                        .share();
                break;
            case R.id.qzone:
                popWindow.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withText(share_word_two)
                        .withTargetUrl(share_url)
                        .withTitle(share_word)
                        .withMedia(image)
                        .share();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error,
                                 String flag) {
        // Any exception, such as a missing field or a body that is not JSON, is caught and
        // printed, so the views updated before the failure keep their new values.
        try {
            if (flag.equals("invitename")) {
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    // A missing success field throws here and falls through to the catch.
                    if (json.getString("success").equals("1")) {
                        JSONObject data = json.getJSONObject("data");
                        // A null or empty str keeps the notice hidden and starts no timer thread.
                        if (data.getString("str") != null && !data.getString("str").equals("")) {
                            ll_viewgone.setVisibility(View.VISIBLE);
                            mq.id(R.id.invite_name).text(data.getString("str"));
                            shake = AnimationUtils.loadAnimation(this, R.anim.shake_ludan_order);
                            // Each qualifying reply starts a new thread, which keeps running until
                            // the activity is destroyed.
                            new Thread(mRunnable).start();
                        }
                    }
                }
            }
            if (flag.equals("get")) {
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject result = JSONObject.parseObject(object);
                    JSONObject data = result.getJSONObject("data");

                    mq.id(R.id.tv_invite_awards).text(data.getString("str4"));
                    mq.id(R.id.invite_frend_num).text(data.getString("yqcount"));

                    mq.id(R.id.invite_fan_price).text(data.getString("flmoney"));

                    mq.id(R.id.invite_grab_red_num).text(data.getString("hbcount"));
                    mq.id(R.id.imageView).image(data.getString("invite_bj"));

                    // The background image is set to the full screen width and a height of 210dp,
                    // converted by DensityUtil.
                    ViewGroup.LayoutParams lp = imageView
                            .getLayoutParams();
                    lp.width = ScreenUtil.getScreenWidth(InviteActivity.this);
                    lp.height = DensityUtil.dip2px(InviteActivity.this, 210);
                    imageView.setLayoutParams(lp);

                    mq.id(R.id.img_my_jl).image(data.getString("jl_bj"));
                    imageruls = data.getString("yqImg");
                    share_url = data.getString("share_url");
                    L.v("share_url", data.getString("share_url"));
                    share_word = data.getString("shareInfo");
                    share_word_two = data.getString("ml_shareInfo_two");
                    share_img = data.getString("shareImg");

                    // If phb is missing, jsarr is null and the next line throws, so the counters
                    // above are already shown but the rank list, rule and description are left
                    // unset.
                    JSONArray jsarr = data.getJSONArray("phb");

                    rankList = JSON.parseArray(jsarr.toJSONString(),
                            InviteRank.class);

                    // A new adapter is created on every "get" reply, replacing the previous one.
                    rankAdapter = new InviteRankAdapter(InviteActivity.this, rankList);
                    ranklistview.setAdapter(rankAdapter);

                    mq.id(R.id.rule).text(data.getString("yqrule"));
                    mq.id(R.id.tv_update_description).text(data.getString("str5"));
                }
            }

            if (flag.equals("share")) {
                if (NetResult.isSuccess(this, success, object, error)) {

                    JSONObject result = JSONObject.parseObject(object);
                    JSONObject data = result.getJSONObject("data");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    UMShareAPI mShareAPI;
    /**
     * A successful share does nothing, while an error or a cancel is only logged together with the
     * platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            L.i(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            L.i(platform + " 分享取消了");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and can
     * touch views for messages sent from the timer thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getShake();
        }
    };
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // isDestroyed is checked once per pass, so one more message can still be sent after
            // the activity is destroyed; an interrupt only cuts that sleep short.
            while (!isDestroyed()) {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ignored) {
                }
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        }
    };

    private void showPop() {
        // A new popup view is inflated on every tap of the invite button.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_invite, null);
        wechat_circle = (LinearLayout) view.findViewById(R.id.wechat_circle);
        wechat_friend = (LinearLayout) view.findViewById(R.id.wechat_friend);
        sina_ly = (LinearLayout) view.findViewById(R.id.sina);
        qzone_ly = (LinearLayout) view.findViewById(R.id.qzone);

        wechat_circle.setOnClickListener(this);
        wechat_friend.setOnClickListener(this);
        sina_ly.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);

        popWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        // Dims the whole window to 70% alpha; the dismiss listener below sets it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        // Returning false passes every touch on to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Gives the popup a background drawable; on older Android versions, dismissing by an
        // outside touch needs one.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The pop_like view serves only to reach the window; the popup is pinned to its bottom
        // edge.
        popWindow.showAtLocation((View) findViewById(R.id.pop_like), Gravity.BOTTOM, 0, 0);
    }

}
