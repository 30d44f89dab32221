// Stand-in for Alibaba auth's CallbackContext: the stand-in sign-in opens no screen, so it has no result to take.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
