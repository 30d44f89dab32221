/*
 * Shows the launch screen, fires two POST requests and a WebView load at once, and after a fixed
 * delay opens the guide screen on first run or the main screen otherwise. Both requests report to
 * onAccessComplete, which tells them apart by flag. The "set" reply copies server settings into
 * SPUtils preferences, and the "start" reply loads a launch image and saves its URL as start_img.
 * Two Handlers drive the timing: mHandler makes the first-run choice after 2000 ms. When start_img
 * is non-empty, goHome hands off to mHandler1, which counts down on screen and opens MainActivity
 * after a further 3000 ms.
 */
package com.brivora.www.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.brivora.www.MainActivity;
import com.brivora.www.R;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.Token;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity implements NetAccess.NetAccessListener {
    private MQuery mq;

    // 延迟2秒
    private static final long SPLASH_DELAY_MILLIS = 2000;
    /**
     * Extra wait while the launch image overlay is shown, before goHomes opens the main screen.
     */
    private static final long SPLASH_DELAY_MILLIS1 = 3000;

    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    private static final int GO_HOME = 1000;
    /**
     * Shares the value 1000 with GO_HOME without clashing, because it is only sent to and handled
     * by mHandler1.
     */
    private static final int GO_HOME1 = 1000;
    private ImageView img;
    private static final int GO_GUIDE = 1001;
    /**
     * Container for the launch image overlay; it is made visible only from goHome, when a start
     * image URL is stored.
     */
    private FrameLayout fm;
    // 是否首次运行
    boolean isFirstIn = false;

    Timer timer;
    TimerTask timerTask;
    /**
     * Created during field initialisation on the thread that builds the activity, so goHome and
     * goGuide start activities from that thread's message queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);
        mq = new MQuery(this);
        img = (ImageView) findViewById(R.id.img);
        fm = (FrameLayout)findViewById(R.id.fm);

        // Requests the launch image; the reply, flagged "start", is what stores start_img, which
        // goHome reads 2000 ms later, so whether the image appears depends on what start_img holds
        // at that moment.
        mq.request().setFlag("start").byCachePost("http://www.shop-api.example/?act=api&ctrl=getstartpic",this);
        getData();
        WebView webView = (WebView)findViewById(R.id.webView);
        // The page content is not read anywhere in this class.
        webView.loadUrl("https://www.shop-api.example/?act=api&ctrl=is_app&token=" + Token.getNewToken());
        init();
    }
    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Sends an empty parameter map; the reply, flagged "set", is parsed into preferences in
        // onAccessComplete.
        mq.request().setParams3(map)
                .setFlag("set")
                .byPost("http://www.shop-api.example/?mod=appapi&act=appset&ctrl=getset",this);
    }

    /**
     * 初始化
     */
    private void init() {
        // 读取SharedPreferences中需要的数据
        SharedPreferences preferences = getSharedPreferences(
                SHAREDPREFERENCES_NAME, MODE_PRIVATE);

        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        // 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
        if (!isFirstIn) {
            // 2秒后跳转首页
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);

        } else {
            // isFirstIn defaults to true when the key is absent, so a fresh install takes this
            // guide branch.
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        }
    }

    /**
     * Chooses between opening MainActivity at once and showing the launch image with a countdown;
     * an empty start_img means no image URL was stored.
     */
    private void goHome() {
        if(SPUtils.getPrefString(this,"start_img","").equals("")) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            SplashActivity.this.finish();
        }else{
            // 显示启动图并倒计时
            fm.setVisibility(View.VISIBLE);
            // Navigation is driven by this delayed message, not by the countdown reaching zero;
            // the timer only updates the label.
            mHandler1.sendEmptyMessageDelayed(GO_HOME1, SPLASH_DELAY_MILLIS1);
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 0;
                    mHandler1.sendMessage(message);
                }
            };
            timer = new Timer();
            // The first tick runs at once and then every 1000 ms on the timer's own thread, which
            // is why each tick posts to mHandler1 instead of touching the view.
            timer.schedule(timerTask, 0, 1000);
        }

    }
    /**
     * Clears start_img after the image has been shown, so the next launch skips the overlay unless
     * a new "start" reply stores a URL again.
     */
    private void goHomes(){
        SPUtils.setPrefString(SplashActivity.this,"start_img","");
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        SplashActivity.this.finish();
    }

    /**
     * 跳转到引导界面
     */
    private void goGuide() {
        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(intent);
        SplashActivity.this.finish();
    }
    /**
     * Countdown value; each tick decrements before displaying, so from 4 the label reads 3, 2, 1
     * and then 0, at which point the timer is cancelled.
     */
    private int second = 4;
    private Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME1:
                    goHomes();
                    break;
                case 0:
                    second --;
                    if(second == 0){
                        if(timer != null){
                            timer.cancel();
                            timer = null;
                        }
                        if(timerTask != null){
                            timerTask = null;
                        }
                    }
                    mq.id(R.id.time).text(""+second);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed messages so that a GO_HOME, GO_GUIDE or GO_HOME1 queued before
        // destruction cannot start another activity afterwards.
        mHandler.removeCallbacksAndMessages(null);
        mHandler1.removeCallbacksAndMessages(null);
    }



    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Both requests share this listener; a parsing error such as a missing data field is
        // caught and printed, so the splash flow continues on its timers.
        try{
            if (flag.equals("set")) {
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONObject data = json.getJSONObject("data");
                    String url = data.getString("ContactUs");
                    String phone = data.getString("ContactPhone");
                    String CompanyName = data.getString("CompanyName");
                    String AppDisplayName = data.getString("AppDisplayName");
                    String CustomUnit = data.getString("CustomUnit");
                    String extendreg = data.getString("extendreg");
                    String pid = data.getString("TaoKePid");
                    String app_seach_str = data.getString("app_seach_str");
                    String djtg_lv = data.getString("djtg_lv");
                    String app_gmfl_bili = data.getString("app_gmfl_bili");
                    String checkVersion = data.getString("checkVersion");
                    SPUtils.setPrefString(this,"pid",pid);
                    SPUtils.setPrefString(this, "fanli_name", CustomUnit);
                    SPUtils.setPrefString(this, "service_url", url);
                    SPUtils.setPrefString(this, "Company_name", CompanyName);
                    SPUtils.setPrefString(this, "service_phone", phone);
                    SPUtils.setPrefString(this, "extendreg", extendreg);
                    SPUtils.setPrefString(this, "app_seach_str", app_seach_str);
                    SPUtils.setPrefString(this, "djtg_lv", djtg_lv);
                    SPUtils.setPrefString(this, "app_gmfl_bili", app_gmfl_bili);
                    SPUtils.setPrefString(this, "checkVersion", checkVersion);
                    SPUtils.setPrefString(this, "appopentaobao_onoff", data.getString("appopentaobao_onoff"));
                    SPUtils.setPrefString(this, "dg_goods_open_type", data.getString("dg_goods_open_type"));
                    SPUtils.setPrefString(this, "app_goods_fenxiang_type", data.getString("app_goods_fenxiang_type"));

                    // These two keys are stored as an empty string when absent, whereas the keys
                    // above are stored with whatever getString returns.
                    if(data.getString("vip_name") != null){
                        SPUtils.setPrefString(this, "vip_name", data.getString("vip_name"));
                    }else{
                        SPUtils.setPrefString(this, "vip_name", "");
                    }
                    if(data.getString("app_invitation_list_onoff") != null){
                        SPUtils.setPrefString(this, "app_invitation_list_onoff", data.getString("app_invitation_list_onoff"));
                    }else{
                        SPUtils.setPrefString(this, "app_invitation_list_onoff", "");
                    }
                    SPUtils.setPrefString(this, "isReturn", "0");
                }
            }
            if(flag.equals("start") ) {
                if (NetResult.isSuccess(this, success, object, error)) {

                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");
                    // Only the first entry of the data array is used; an empty array leaves
                    // start_img unchanged.
                    if(jsarr.size() != 0) {
                        JSONObject data = jsarr.getJSONObject(0);
                        if (data.getString("img") != null) {
                            // The image is shown and its URL saved together, so goHome and the
                            // next launch see the same URL.
                            Glide.with(this).load(data.getString("img")).dontAnimate().into(img);
                            SPUtils.setPrefString(this, "start_img", data.getString("img"));
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
