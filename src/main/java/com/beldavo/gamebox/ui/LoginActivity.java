package com.beldavo.gamebox.ui;

import android.app.Activity;

/** Placeholder for sign-in: opens and logs nobody in. */
public class LoginActivity extends Activity {
}
