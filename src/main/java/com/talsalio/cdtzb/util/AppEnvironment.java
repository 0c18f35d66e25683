/*
 * Holds process-wide static values about the device and the app's storage, filled in by init. init
 * must run before any field is read. It sets packageName before the paths are built, because the
 * external app directory is built from packageName. rootPath and filesPath are computed once per
 * process. When external storage is not mounted, the paths fall back to the app's internal data
 * directories.
 */
package com.talsalio.cdtzb.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

public class AppEnvironment {
    public static String rootPath; // /storage/emulated/0
    public static String filesPath; // /storage/emulated/0/Android/data/package/files/
    public static char fileSeparator; // 文件路径分割符
    public static int sdkVersion; // sdk版本
    public static String packageName; // 包名

    /**
     * Looks up the platform dimension "status_bar_height" by name and returns it in pixels, or 0
     * when getIdentifier finds no such resource and returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void init(Context context) {
        initDeviceInfo(context);
        initPaths(context);
    }

    // 路径信息
    private static void initPaths(Context context) {
        fileSeparator = File.separatorChar;// '/'

        // Once rootPath is set, later init calls keep the first paths, even if the storage state
        // has changed since.
        if (rootPath == null) {
            String cachePath;
            String filesDirPath;
            if (isExternalStorageMounted()) {
                // /storage/emulated/0
                rootPath = Environment.getExternalStorageDirectory().getPath();
                // With the root "/storage/emulated/0" and package "com.example.app", this gives
                // "/storage/emulated/0/Android/data/com.example.app/".
                String appPath = rootPath + "/Android/data/" + packageName + fileSeparator;
                cachePath = appPath + "cache" + fileSeparator; // /storage/emulated/0/Android/data/package/cache/
                filesDirPath = appPath + "files"; // /storage/emulated/0/Android/data/package/files
            } else {
                rootPath = context.getFilesDir().getParent();
                cachePath = context.getCacheDir().getPath() + fileSeparator;
                filesDirPath = context.getFilesDir().getPath();
            }
            // In both branches filesPath ends with the separator, so callers can append a file
            // name directly.
            filesPath = filesDirPath + fileSeparator;
            String filesPathUri = "file://" + filesPath;
        }
    }

    // 设备信息
    private static void initDeviceInfo(Context context) {
        Context appContext = context.getApplicationContext();
        sdkVersion = Build.VERSION.SDK_INT; // sdk版本
        int statusBarHeight = getStatusBarHeight(context); // 状态栏高度
        packageName = context.getPackageName(); // 包名
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        float x_dpi = metrics.xdpi;
        float y_dpi = metrics.ydpi;
    }
}
