/*
 * Stores strings under keys in the private "user_info" preferences file. getInstance builds a new
 * wrapper on each call, yet every wrapper reads and writes the same file, so a value saved through
 * one is seen by the next.
 */
package com.beldavo.gamebox.db;

import android.content.Context;
import android.content.SharedPreferences;

/** Key-value strings kept across launches in SharedPreferences. */
public class SaveUserInfoManager {
    private final SharedPreferences prefs;

    private SaveUserInfoManager(Context context) {
        prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public static SaveUserInfoManager getInstance(Context context) {
        return new SaveUserInfoManager(context);
    }

    /** "" for a key never saved. */
    public String get(String key) {
        return prefs.getString(key, "");
    }

    public void save(String key, String value) {
        // commit writes synchronously and blocks the calling thread until the value is stored.
        prefs.edit().putString(key, value).commit();
    }
}
