/*
 * Reports whether the device runs Android 5.0 (API level 21) or newer.
 */
package com.beldavo.gamebox.util;

import android.os.Build;

public class AndroidVersionUtils {
    public static boolean overLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
