package com.talsalio.cdtzb.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriUtils {

    // 获取 uri
    public static Uri getUriForFile(Context context, File file) {
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, "com.talsalio.cdtzb.fileprovider", file);
        }else{
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }
}
