// Stand-in for Umeng's WBShareCallBackActivity, the screen Weibo returns to after a share; here a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
