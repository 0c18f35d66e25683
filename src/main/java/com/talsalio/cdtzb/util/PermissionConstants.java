/*
 * Holds the runtime permission names the app requests as a group. REQUIRED_PERMISSIONS pairs
 * camera access with writing to external storage, and every caller shares this same static array.
 */
package com.talsalio.cdtzb.util;

import android.Manifest;

// 申请运行权限常量
public class PermissionConstants {

    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static {
        String[] videoPermissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        String[] audioPermissions = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }
}
