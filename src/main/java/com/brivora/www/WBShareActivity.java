/*
 * Inherits all share-callback handling from Umeng's WBShareCallBackActivity unchanged.
 */
package com.brivora.www;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
