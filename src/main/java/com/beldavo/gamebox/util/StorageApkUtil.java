package com.beldavo.gamebox.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageApkUtil {

    /** Whether NAME.apk is in the Downloads folder, at the path MainActivity uses. */
    public static boolean isApkExit(String name) {
        return new File("/mnt/sdcard/" + Environment.DIRECTORY_DOWNLOADS + "/" + name + ".apk").exists();
    }

    public static boolean deleteFile(File file, Context context) {
        return file.delete();
    }
}
