/*
 * Hands an APK download to the system DownloadManager through one shared instance. The returned
 * long is the id DownloadManager assigns to the queued download.
 */
package com.beldavo.gamebox.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

public class DownloadManagerUtil {
    private static final DownloadManagerUtil INSTANCE = new DownloadManagerUtil();

    public static DownloadManagerUtil getInstance() {
        return INSTANCE;
    }

    /** Downloads the update into the public Downloads folder as 游戏盒子.apk. */
    public long downloadAPK(String url, Context context) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Every call writes to the same file name in the public Downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "游戏盒子.apk");
        request.setMimeType("application/vnd.android.package-archive");
        // Enqueueing returns at once, and the transfer itself runs in the system service.
        return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
