package com.beldavo.gamebox.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Placeholder ranking screen, opened with the extras "type" and "edition". */
public class RankActivity extends Activity {
    public static void startSelf(Context context, int type, String edition) {
        context.startActivity(new Intent(context, RankActivity.class).putExtra("type", type).putExtra("edition", edition));
    }
}
