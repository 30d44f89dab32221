// Stand-in for JPush's JPushInterface. There is no push service here: it starts nothing and
// acknowledges every alias (code 0).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        // Answers within the call; JPush answers later.
        callback.gotResult(0, alias, tags);
    }
}
