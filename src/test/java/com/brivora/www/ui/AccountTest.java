/*
 * Drives the account screens end to end against the test backend, reading results from stored
 * preferences, toasts, started intents and the backend's users and sms records. A code is read
 * back from backend.sms after the getcode call, so each flow keeps the screen's own order: request
 * a code, check it, then submit the rest. logIn clears the call log before its click, so the
 * checks that follow see only that login's request. user looks up a stored user by one field.
 */
package com.brivora.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.fastjson.JSONObject;
import com.brivora.www.AppTest;
import com.brivora.www.R;
import com.brivora.www.utils.SPUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** 账号：密码登录、第三方登录和绑定手机、注册、找回密码。 */
public class AccountTest extends AppTest {
    /**
     * The application context that SPUtils reads the stored login data from.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aRightPasswordLogsInAndAWrongOneIsRefused() throws Exception {
        // A wrong password leaves the token empty and the login screen open.
        LoginActivity login = logIn("13812345678", "654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getPrefString(app, "token", ""));
        assertFalse(login.isFinishing());

        // A right password stores the token, nickname, share url and avatar, loads the web view
        // with the token, and finishes the screen.
        login = logIn("13812345678", "123456");
        assertEquals("tk13812345678", SPUtils.getPrefString(app, "token", ""));
        assertEquals("小布", SPUtils.getPrefString(app, "nickname", ""));
        assertTrue(SPUtils.getPrefString(app, "share_url", "").endsWith("name=小布&tid=1001"));
        assertEquals("http://img.shop.example/head1.png", SPUtils.getPrefString(app, "user_img", ""));
        assertEquals("https://www.shop-app.example/?act=api&ctrl=is_app&token=tk13812345678", shadowOf((WebView) login.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(https("api/login"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registeringWithTheSentCodeMakesAUserWhoCanLogIn() throws Exception {
        RegisterActivity reg = start(RegisterActivity.class, new Intent());
        type(reg, R.id.edit_phone, "13700005678");
        // A code must be requested first; the check step then reads what the backend recorded for
        // that phone.
        reg.findViewById(R.id.get_phonecode).performClick();
        awaitCall("api/getcode");
        type(reg, R.id.phone_code, backend.sms.get("13700005678"));
        reg.findViewById(R.id.check_phone_code).performClick();
        awaitCall("api/checkcode");
        // A correct code reveals the second part of the form, with the password, confirmation and
        // referrer fields.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.phone_ly2).getVisibility());
        type(reg, R.id.user_name, "abc123");
        // On this form user_name holds the password and password holds its confirmation, as the
        // refusal test below shows.
        type(reg, R.id.password, "abc123");
        type(reg, R.id.recommend_phone, "1001");
        reg.findViewById(R.id.register_now).performClick();
        awaitCall("api/register");
        assertTrue(reg.isFinishing() && https("api/register"));
        // The id typed into recommend_phone is saved as the new user's referrer.
        assertEquals("1001", user("phone", "13700005678").getString("referrer"));

        // The new phone and password must log in and store that user's token.
        logIn("13700005678", "abc123");
        assertEquals(user("phone", "13700005678").getString("token"), SPUtils.getPrefString(app, "token", ""));
    }

    @Test
    public void registerRefusesBadFormsTakenNamesAndWrongCodes() throws Exception {
        RegisterActivity reg = start(RegisterActivity.class, new Intent());
        // A five-character password is refused before any request is made.
        type(reg, R.id.user_name, "12345");
        reg.findViewById(R.id.register_now).performClick();
        assertEquals("密码必须大于6位", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.user_name, "123456");
        type(reg, R.id.password, "654321");
        reg.findViewById(R.id.register_now).performClick();
        assertEquals("两次输入的密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        // With extendreg set to "1" the referrer field becomes required, so an empty one is
        // refused.
        SPUtils.setPrefString(app, "extendreg", "1");
        type(reg, R.id.password, "123456");
        reg.findViewById(R.id.register_now).performClick();
        assertEquals("推荐人ID不能为空!", ShadowToast.getTextOfLatestToast());
        // None of the three form errors reaches the backend.
        assertTrue(backend.calls.isEmpty());

        type(reg, R.id.edit_phone, "13812345678");
        // An already registered phone is refused, and no code is recorded for it.
        reg.findViewById(R.id.get_phonecode).performClick();
        awaitCall("api/getcode");
        assertEquals("该账号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(backend.sms.get("13812345678"));

        type(reg, R.id.edit_phone, "13700005678");
        // A wrong code keeps the second part of the form hidden.
        type(reg, R.id.phone_code, "000000");
        reg.findViewById(R.id.check_phone_code).performClick();
        awaitCall("api/checkcode");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, reg.findViewById(R.id.phone_ly2).getVisibility());
    }

    @Test
    public void aResetPasswordWorksForTheNextLogin() throws Exception {
        ResetPassActivity reset = start(ResetPassActivity.class, new Intent());
        type(reset, R.id.edit_phone, "13812345678");
        // The reset flow keeps the same order: request the code, check it to reveal the password
        // fields, then send the new password twice.
        reset.findViewById(R.id.get_code).performClick();
        awaitCall("api/getcode");
        type(reset, R.id.code, backend.sms.get("13812345678"));
        reset.findViewById(R.id.ok).performClick();
        awaitCall("api/checkcode");
        assertEquals(View.VISIBLE, reset.findViewById(R.id.pass_ly).getVisibility());
        type(reset, R.id.password, "newpass1");
        type(reset, R.id.certain_pass, "newpass1");
        reset.findViewById(R.id.send_pass).performClick();
        awaitCall("api/forgetPwd");
        assertTrue(reset.isFinishing() && https("api/forgetPwd"));

        // The new password logs the same user in.
        logIn("13812345678", "newpass1");
        assertEquals("tk13812345678", SPUtils.getPrefString(app, "token", ""));

        ResetPassActivity other = start(ResetPassActivity.class, new Intent());
        // A second phone must also get a code recorded from the reset screen.
        type(other, R.id.edit_phone, "17712345678");
        other.findViewById(R.id.get_code).performClick();
        await(() -> backend.sms.containsKey("17712345678"));
    }

    @Test
    public void aWeChatLoginBindsAPhoneFirstAndLaterLogsInDirectly() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // The identity must be set before the click. With no phone bound to this id the screen
        // opens the bind screen and stores no token.
        giveWeChatIdentity();
        login.findViewById(R.id.wechat_login).performClick();
        awaitCall("api/threelogin");
        Intent toBind = nextStarted(login);
        assertEquals(LoginPhoneActivity.class.getName(), toBind.getComponent().getClassName());
        assertEquals("", SPUtils.getPrefString(app, "token", ""));

        LoginPhoneActivity bind = start(LoginPhoneActivity.class, toBind);
        // A non-JSON reply for getcode is fed in directly; the screen must carry on and still
        // handle the real code request that follows.
        bind.onAccessComplete(true, "<html>502 Bad Gateway</html>", null, "getcode");
        type(bind, R.id.edit_phone, "13700001234");
        bind.findViewById(R.id.get_code).performClick();
        awaitCall("api/getcode");
        type(bind, R.id.code, backend.sms.get("13700001234"));
        // The tid field carries the referrer, which is saved on the bound user.
        type(bind, R.id.tid, "1001");
        bind.findViewById(R.id.ok).performClick();
        awaitCall("api/updateUser");
        JSONObject u = user("weixinid", "wx001");
        assertEquals("13700001234", u.getString("phone"));
        assertEquals("1001", u.getString("referrer"));
        assertEquals(u.getString("token"), SPUtils.getPrefString(app, "token", ""));
        // Result code 2 reports that binding finished; handing that result back to the login
        // screen makes it finish too.
        assertEquals(2, shadowOf(bind).getResultCode());
        assertTrue(https("api/updateUser") && shadowOf((WebView) bind.findViewById(R.id.webView)).getLastLoadedUrl().startsWith("https://"));
        shadowOf(login).receiveResult(toBind, 2, new Intent());
        assertTrue(login.isFinishing());

        // With the phone now bound, the same id logs in directly: the nickname is stored, the
        // screen finishes, and the users list must hold three entries.
        LoginActivity again = start(LoginActivity.class, new Intent());
        giveWeChatIdentity();
        backend.calls.clear();
        again.findViewById(R.id.wechat_login).performClick();
        awaitCall("api/threelogin");
        assertEquals("微信小布", SPUtils.getPrefString(app, "nickname", ""));
        assertTrue(again.isFinishing() && https("api/threelogin"));
        assertTrue(shadowOf((WebView) again.findViewById(R.id.webView)).getLastLoadedUrl().startsWith("https://"));
        assertEquals(3, backend.data.getJSONArray("users").size());
    }

    @Test
    public void aThirdPartyLoginWithoutAnIdentityIsRefused() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // With no identity given, none of the three buttons may reach the backend or open another
        // screen.
        login.findViewById(R.id.qq_login).performClick();
        login.findViewById(R.id.wechat_login).performClick();
        login.findViewById(R.id.taobao_login).performClick();
        // The sleep and the looper idle give any late callback a chance to run before the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backend.calls.isEmpty());
        assertNull(nextStarted(login));

        // Once a session exists the same button logs in, and the started intent carries that
        // user's token.
        AlibcLogin.getInstance().giveSession(new AlibcLogin.Session("tb001", "淘宝小布", "http://img.shop.example/tb.png"));
        login.findViewById(R.id.taobao_login).performClick();
        awaitCall("api/threelogin");
        assertEquals(user("taobaoid", "tb001").getString("token"), nextStarted(login).getStringExtra("token"));
    }

    /**
     * Clearing the call log right before the click makes awaitCall wait for this login's request,
     * not an earlier one.
     */
    private LoginActivity logIn(String name, String password) throws InterruptedException {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.user_name, name);
        type(login, R.id.password, password);
        backend.calls.clear();
        login.findViewById(R.id.login).performClick();
        awaitCall("api/login");
        return login;
    }


    /**
     * Sets the identity the share SDK returns for a WeChat login; its openid is what the backend
     * stores as weixinid.
     */
    private static void giveWeChatIdentity() {
        Map<String, String> id = new HashMap<>();
        id.put("openid", "wx001");
        id.put("nickname", "微信小布");
        id.put("headimgurl", "http://img.shop.example/wx.png");
        UMShareAPI.setIdentity(SHARE_MEDIA.WEIXIN, id);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns the first stored user whose field equals value, or null if there is none; value is
     * on the left, so users that lack the field just do not match.
     */
    private JSONObject user(String key, String value) {
        return backend.data.getJSONArray("users").stream().map(JSONObject.class::cast)
                .filter(u -> value.equals(u.getString(key))).findFirst().orElse(null);
    }
}
