package com.beldavo.gamebox.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Placeholder game-detail screen, opened with the extra "gid". */
public class GameDetailsLIActivity extends Activity {
    public static void startSelf(Context context, String gid) {
        context.startActivity(new Intent(context, GameDetailsLIActivity.class).putExtra("gid", gid));
    }
}
