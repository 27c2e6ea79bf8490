/*
 * Static helpers that tint the status bar, read the agent id and version code, and hand a
 * downloaded APK to the package installer.
 */
package com.beldavo.gamebox.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Window;
import android.view.WindowManager;

import com.beldavo.gamebox.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;

public class APPUtil {

    /** Translucent status bar tinted toolbarcolor, on KitKat or later. */
    public static void settoolbar(Window window, Activity activity) {
        // Below KitKat the call does nothing, and the status bar keeps the system's look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.toolbarcolor);
        }
    }

    public static String getAgentId(Context context) {
        return context.getString(R.string.agent_id);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package, so 0 appears only if that lookup fails.
            return 0;
        }
    }

    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".fileprovider" and must match a provider
        // declared for the app, or getUriForFile throws.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        // Read permission lets the installer open the content URI, and NEW_TASK allows the start
        // from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
