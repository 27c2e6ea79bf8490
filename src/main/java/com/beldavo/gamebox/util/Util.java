/*
 * Starts the activity cls from context with an explicit intent.
 */
package com.beldavo.gamebox.util;

import android.content.Context;
import android.content.Intent;

public class Util {
    public static void skip(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
