// Stand-in for Umeng's ShareAction. Nothing leaves the device: share() keeps what was shared in
// ShareAction.last, for tests to read, and reports success to the callback.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    /** The last share made. */
    public static ShareAction last;

    public SHARE_MEDIA platform;
    public String title;
    public String text;
    public String targetUrl;
    public UMImage image;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public void share() {
        last = this;
        if (callback != null) {
            callback.onResult(platform);
        }
    }
}
