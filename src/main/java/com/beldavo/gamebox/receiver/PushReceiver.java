/*
 * Passes JPush custom messages on to SplashActivity by local broadcast, copying the message text
 * and extras under SplashActivity's keys.
 */
package com.beldavo.gamebox.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.beldavo.gamebox.ui.SplashActivity;

import cn.jpush.android.api.JPushInterface;

/** Forwards a custom push message to SplashActivity while it is in the foreground. */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, and any message that arrives while SplashActivity.isForeground is
        // false, is dropped rather than queued.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && SplashActivity.isForeground) {
            Intent msg = new Intent(SplashActivity.MESSAGE_RECEIVED_ACTION);
            msg.putExtra(SplashActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            msg.putExtra(SplashActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            // LocalBroadcastManager delivers only to receivers registered inside this process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msg);
        }
    }
}
