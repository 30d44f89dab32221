// Stand-in for Umeng's UMShareAPI (WeChat/QQ sign-in). There is no WeChat or QQ here: a sign-in is
// cancelled unless a test has given the platform an identity (the fields LoginActivity reads, e.g.
// openid, screen_name, nickname, headimgurl, profile_image_url) with setIdentity.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI api = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> identities = new EnumMap<>(SHARE_MEDIA.class);

    /** Test hook: the next sign-in on this platform hands back this identity (null: it is cancelled). */
    public static void setIdentity(SHARE_MEDIA platform, Map<String, String> identity) {
        identities.put(platform, identity);
    }

    public static UMShareAPI get(Context context) {
        return api;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, identities.get(platform), listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, identities.remove(platform), listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(SHARE_MEDIA platform, int action, Map<String, String> identity, UMAuthListener listener) {
        if (identity == null) {
            listener.onCancel(platform, action);
        } else {
            listener.onComplete(platform, action, identity);
        }
    }
}
