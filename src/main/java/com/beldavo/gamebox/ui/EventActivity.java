/*
 * Event screen with no content; startSelf is its entry point and passes no extras.
 */
package com.beldavo.gamebox.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Placeholder event screen. */
public class EventActivity extends Activity {
    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, EventActivity.class));
    }
}
