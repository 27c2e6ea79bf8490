// Stand-in for the HiPermission library (me.weyye.hipermission): only the members this app calls.
package me.weyye.hipermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, no dialog listing each item's name and icon comes before the system request,
 * so this stub never calls onClose.
 */
public class HiPermission {
    // The request waiting for PermissionActivity's result.
    private static List<PermissionItem> pendingItems;
    private static PermissionCallback pendingCallback;

    private final Context context;
    private List<PermissionItem> items;

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public HiPermission permissions(List<PermissionItem> items) {
        this.items = items;
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (PermissionItem item : items) {
            if (!checkPermission(context, item.permission)) {
                missing.add(item.permission);
            }
        }
        if (missing.isEmpty()) {
            report(context, items, callback);
            return;
        }
        pendingItems = items;
        pendingCallback = callback;
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra(PermissionActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Called by PermissionActivity once the system has answered.
    static void onResult(Context context) {
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            report(context, pendingItems, callback);
        }
    }

    private static void report(Context context, List<PermissionItem> items, PermissionCallback callback) {
        for (int i = 0; i < items.size(); i++) {
            String permission = items.get(i).permission;
            if (checkPermission(context, permission)) {
                callback.onGuarantee(permission, i);
            } else {
                callback.onDeny(permission, i);
            }
        }
        callback.onFinish();
    }
}
