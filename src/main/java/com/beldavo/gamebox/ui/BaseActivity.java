package com.beldavo.gamebox.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

public class BaseActivity extends Activity {
    protected Context context;

    /** Sets the title text; the back view finishes the screen. */
    protected void initTitle(int titleViewId, int backViewId, String title) {
        ((TextView) findViewById(titleViewId)).setText(title);
        findViewById(backViewId).setOnClickListener(v -> finish());
    }
}
