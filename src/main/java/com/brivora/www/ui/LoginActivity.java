/*
 * Logs a user in with a username and hashed password, or through Taobao, WeChat or QQ, and stores
 * the session the server returns. Every path ends in a signed POST whose reply comes back to
 * onAccessComplete. The flag "login" marks the password path, and "taobao" marks all three
 * third-party paths. If the reply's data has no phone, the user goes to LoginPhoneActivity with
 * the token. Otherwise the token, nickname, tid, share link and avatar go into preferences, a
 * JPush alias is set and the activity finishes. WeChat and QQ pass through two UMeng listeners in
 * turn, while Taobao uses the Alibaba login callback.
 */
package com.brivora.www.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.githang.statusbar.StatusBarCompat;
import com.brivora.www.R;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;
import com.brivora.www.utils.L;
import com.brivora.www.utils.Md5;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.Sign;
import com.brivora.www.utils.Token;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends Activity implements View.OnClickListener, NetAccess.NetAccessListener {

    /**
     * Obtained in onCreate and used for two things: starting WeChat and QQ authorisation, and
     * passing activity results back to UMeng.
     */
    public UMShareAPI mShareAPI;
    private EditText username;
    private EditText password;
    private MQuery mq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_login);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        mShareAPI = UMShareAPI.get(this);
        // Runs after setContentView, so findViewById in initData can find the input fields and
        // buttons.
        initData();
    }

    public void initData() {
        mq = new MQuery(this);
        username = ((EditText) findViewById(R.id.user_name));
        password = ((EditText) findViewById(R.id.password));
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.title).text("登陆");
        mq.id(R.id.login).clicked(this);
        mq.id(R.id.forget_pass).clicked(this);
        mq.id(R.id.register).clicked(this);
        mq.id(R.id.taobao_login).clicked(this);
        mq.id(R.id.wechat_login).clicked(this);
        mq.id(R.id.qq_login).clicked(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.login:
                String name = username.getText().toString();
                String pw = password.getText().toString();
                // The empty checks run in order, so with both fields blank only the username
                // prompt appears and no request is sent.
                if (name.equals("")) {
                    Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
                } else if (pw.equals("")) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("username", username.getText().toString());
                    // The password is sent only as its MD5 hash. The sign is built from each field
                    // name joined to its value, e.g. "username" followed by the typed name.
                    map.put("pwd", Md5.MD5(password.getText().toString()));
                    map.put("sign", Sign.getSign("username" + username.getText().toString(), "pwd" +
                            Md5.MD5(password.getText()
                                    .toString())));
                    // The "login" flag routes the reply to the first branch of onAccessComplete.
                    mq.request().setParams(map).setFlag("login")
                            .byPost("https://www.shop-app.example/?act=api&ctrl=login", this);
                }
                break;
            case R.id.forget_pass:// 找回密码
                startActivity(new Intent(this, ResetPassActivity.class));
                break;
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;

            case R.id.taobao_login:
                // Taobao does not use UMeng. It goes through the Alibaba login in login().
                login();
                break;

            case R.id.wechat_login:

                //微信
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.qq_login:
                // QQ
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the WeChat profile with type 3 to the third-party login endpoint. The reply carries
     * the shared "taobao" flag, so the same branch as Taobao and QQ handles it.
     */
    private void weixinLogin(String weixinid, String weixin_screen_name, String weixin_avatar_hd) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "3");
        map.put("weixinid", weixinid);
        map.put("weixin_screen_name", weixin_screen_name);
        map.put("weixin_avatar_hd", weixin_avatar_hd);
        map.put("sign", Sign.getSign("type" + "3", "weixinid" + weixinid, "weixin_screen_name" + weixin_screen_name,
                "weixin_avatar_hd" + weixin_avatar_hd));
        mq.request().setParams(map).setFlag("taobao").byPost("https://www.shop-app.example/?act=api&ctrl=threelogin", this);
    }

    /**
     * Posts the QQ openid, nickname, gender, combined province-and-city address and avatar URL
     * with type 1, using the same endpoint and flag as the other third-party logins.
     */
    private void QQLodin(String openid, String nickname, String user_sex, String user_address, String figureurl_qq_2) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "1");
        map.put("openid", openid);
        map.put("nickname", nickname);
        map.put("user_sex", user_sex);
        map.put("user_address", user_address);
        map.put("figureurl_qq_2", figureurl_qq_2);
        map.put("sign", Sign.getSign("type" + "1", "openid" + openid, "nickname" + nickname, "user_sex" +
                user_sex, "figureurl_qq_2" + figureurl_qq_2, "user_address" + user_address));
        mq.request().setParams(map).setFlag("taobao").byPost("https://www.shop-app.example/?act=api&ctrl=threelogin", this);
    }


    /**
     * Posts the Alibaba session's openId, nick and avatar with type 2. The nick is sent under the
     * key user_nick_name_taobao.
     */
    private void getTaobaoLogin(String taobaoid, String nickname, String taobao_avatar_hd) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "2");
        map.put("taobaoid", taobaoid);
        map.put("user_nick_name_taobao", nickname);
        map.put("taobao_avatar_hd", taobao_avatar_hd);
        map.put("sign", Sign.getSign("type" + "2", "taobaoid" + taobaoid, "user_nick_name_taobao" + nickname,
                "taobao_avatar_hd" + taobao_avatar_hd));
        mq.request().setParams(map).setFlag("taobao").byPost("https://www.shop-app.example/?act=api&ctrl=threelogin", this);
    }

    @Override
    public void onAccessComplete(boolean succ, String object, VolleyError error, String flag) {
        // Any exception while parsing or reading the reply, such as a body that is not JSON or has
        // no data object, is printed and dropped, and the activity stays open.
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("login") && NetResult.isSuccess(this, succ, object, error)) {
                JSONObject j = json.getJSONObject("data");
                // A missing or empty phone means the account must bind a phone before its session
                // is stored. The token is passed along so LoginPhoneActivity can save it once the
                // binding succeeds.
                if (j.getString("phone") == null || j.getString("phone").equals("")) {
                    Intent intent = new Intent(this, LoginPhoneActivity.class);
                    intent.putExtra("token", j.getString("token"));
                    // This path uses startActivity, so the result code 2 that LoginPhoneActivity
                    // sets never reaches onActivityResult. Only the third-party branch below waits
                    // for it.
                    startActivity(intent);
                } else {
                    SPUtils.setPrefString(this, "token", j.getString("token"));
                    SPUtils.setPrefString(this, "nickname", j.getString("nickname"));
                    SPUtils.setPrefString(this, "tid", j.getString("tid"));
                    // The share link is Urls.shake_url, then the nickname, then "&tid=" and the
                    // tid. For example, nickname "amy" and tid "42" give shake_url + "amy&tid=42".
                    SPUtils.setPrefString(this, "share_url", Urls.shake_url + j.getString("nickname") + "&tid=" + j.getString("tid"));
                    // Runs after the token is saved. The alias it registers comes from
                    // Token.getNewToken.
                    setAlias();
                    // A null or empty head_img is stored as an empty string, so user_img is
                    // overwritten in both cases and never keeps an earlier account's picture.
                    if (j.getString("head_img") == null || j.getString("head_img").equals("")) {
                        SPUtils.setPrefString(this, "user_img", "");
                    } else {
                        SPUtils.setPrefString(this, "user_img", j.getString("head_img"));
                    }

                    // Loads the is_app endpoint with the new token in the layout's WebView just
                    // before the activity closes. Nothing from that page is read here.
                    WebView webView = (WebView) findViewById(R.id.webView);
                    webView.loadUrl("https://www.shop-app.example/?act=api&ctrl=is_app&token=" + Token.getNewToken());
                    finish();
                }
            }
            // This is a separate if rather than an else-if, but the two flags never match the same
            // reply, so at most one branch runs.
            if (flag.equals("taobao") && NetResult.isSuccess(this, succ, object, error)) {

                JSONObject j = json.getJSONObject("data");

                if (j.getString("phone") == null || j.getString("phone").equals("")) {
                    Intent intent = new Intent(this, LoginPhoneActivity.class);
                    intent.putExtra("token", j.getString("token"));
                    // Request code 1 lets onActivityResult close this screen when
                    // LoginPhoneActivity reports a successful binding.
                    startActivityForResult(intent, 1);
                } else {
                    SPUtils.setPrefString(this, "token", j.getString("token"));
                    SPUtils.setPrefString(this, "nickname", j.getString("nickname"));
                    SPUtils.setPrefString(this, "tid", j.getString("tid"));
                    SPUtils.setPrefString(this, "share_url", Urls.shake_url + j.getString("nickname") + "&tid=" + j.getString("tid"));
                    setAlias();
                    if (j.getString("head_img") == null || j.getString("head_img").equals("")) {
                        SPUtils.setPrefString(this, "user_img", "");
                    } else {
                        SPUtils.setPrefString(this, "user_img", j.getString("head_img"));
                    }

                    WebView webView = (WebView) findViewById(R.id.webView);
                    webView.loadUrl("https://www.shop-app.example/?act=api&ctrl=is_app&token=" + Token.getNewToken());
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LoginPhoneActivity sets result code 2 after binding the phone, so a successful binding
        // also closes the login screen. Any other result leaves it open.
        if (requestCode == 1 && resultCode == 2) {
            finish();
        }
        // Every result is also passed to UMeng and to the Alibaba auth CallbackContext, so their
        // authorisation callbacks can fire.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * First stage of WeChat and QQ login. A successful authorisation only starts a profile fetch,
     * whose result arrives in umAuthListener2. Errors and cancellations are just logged.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            L.i("Authorize succeed");
            mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener2);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            L.i("Authorize fail");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            L.i("Authorize cancel");
        }
    };

    /**
     * Second stage. Turns the platform's profile map into the arguments for QQLodin or
     * weixinLogin.
     */
    private UMAuthListener umAuthListener2 = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String openid = null;
            String nickname = null;
            String user_sex = null;
            String province = null;
            String city = null;
            String user_address = null;
            String figureurl_qq_2 = null;
            String weixin_screen_name = null;
            String weixin_avatar_hd = null;
            // A null map sends no request, so the login stops here with no message to the user.
            if (data != null) {
                Log.d("auth callbacl", "getting data");
                StringBuilder sb = new StringBuilder();
                Set<String> keys = data.keySet();
                // Keys are checked one at a time, so any key the platform leaves out keeps its
                // variable null.
                for (String key : keys) {
                    sb.append(key + "=" + data.get(key).toString() + "\r\n");
                    if (key.equals("openid")) {
                        openid = data.get(key).toString();
                    }
                    if (key.equals("screen_name")) {
                        nickname = data.get(key).toString();
                    }
                    if (key.equals("gender")) {
                        user_sex = data.get(key).toString();
                    }
                    if (key.equals("city")) {
                        city = data.get(key).toString();
                    }
                    if (key.equals("province")) {
                        province = data.get(key).toString();
                    }
                    // Recomputed for each key, so the final value uses whatever province and city
                    // were seen. For example, province "Guangdong" and city "Shenzhen" give
                    // "GuangdongShenzhen", and a missing part adds an empty string.
                    user_address = (province == null ? "" : province) + (city == null ? "" : city);
                    if (key.equals("profile_image_url")) {
                        figureurl_qq_2 = data.get(key).toString();
                    }
                    if (key.equals("headimgurl")) {
                        weixin_avatar_hd = data.get(key).toString();
                    }
                    if (key.equals("nickname")) {
                        weixin_screen_name = data.get(key).toString();
                    }
                }

                // umAuthListener2 is only reached through the WeChat and QQ buttons, so every
                // non-QQ platform here is WeChat. QQ uses screen_name and profile_image_url, while
                // WeChat uses nickname and headimgurl. Both use the same openid.
                if (platform.toString().equals("QQ")) {
                    QQLodin(openid, nickname, user_sex, user_address, figureurl_qq_2);
                } else {
                    weixinLogin(openid, weixin_screen_name, weixin_avatar_hd);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            L.i("Authorize fail");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            L.i("Authorize cancel");
        }
    };

    /**
     * Opens the Alibaba login screen. On success, the session's openId, nick and avatarUrl go to
     * getTaobaoLogin. A failure does nothing.
     */
    public void login() {
        final AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i) {
                getTaobaoLogin(alibcLogin.getSession().openId, alibcLogin.getSession().nick, alibcLogin
                        .getSession().avatarUrl);
            }

            @Override
            public void onFailure(int i, String s) {


            }
        });
    }

    /**
     * The message code mHandler uses to recognise an alias request.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Posts the alias through mHandler, so the JPush call runs later in handleMessage on the
     * handler's thread instead of inside the network callback.
     */
    private void setAlias() {
        //调用JPush API设置Alias
        String alias = Token.getNewToken();
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * Handles only MSG_SET_ALIAS. Any other message code falls through with no action.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:

                    JPushInterface.setAliasAndTags(LoginActivity.this, (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };
    /**
     * Only logs the outcome. Code 0 logs success, 6002 logs "failed", and any other code is
     * ignored.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    L.i(logs);
                    break;
                case 6002:
                    logs = "failed";
                    L.i(logs);
                    break;
            }
        }
    };
}
