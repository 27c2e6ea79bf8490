package com.beldavo.gamebox.ui;

import android.app.Activity;

/** Placeholder screen: opens and shows nothing (its features belong to the larger app). */
public class PtbActivity extends Activity {
}
