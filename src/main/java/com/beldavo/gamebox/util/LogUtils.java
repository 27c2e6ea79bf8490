package com.beldavo.gamebox.util;

import android.util.Log;

public class LogUtils {
    public static void e(String msg) {
        // Log rejects a null message, so it is logged as "null".
        Log.e("gamebox", String.valueOf(msg));
    }
}
