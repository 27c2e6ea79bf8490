package com.beldavo.gamebox.util;

import android.app.Application;

/** App-wide state. imei starts empty: MainActivity then falls back to a stored UUID. */
public class MyApplication extends Application {
    public static String imei = "", phoneType = "1", id = "1", gameId = "1";
    public static boolean isLogined = false;
}
