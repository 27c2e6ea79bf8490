// Stand-in for the JPush SDK (cn.jpush.android.api): only the members this app calls. It contacts no server.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        getRegistrationID(context);
    }

    /**
     * Answers 0 at once and stores the tags only locally; the real SDK sends them to its service
     * and calls back later.
     */
    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        Set<String> kept = new HashSet<>(tags);
        prefs(context).edit().putStringSet("tags", kept).apply();
        callback.gotResult(0, null, kept);
    }

    // Made once and kept, like a device registration.
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }
}
