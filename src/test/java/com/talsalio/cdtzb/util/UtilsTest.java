/*
 * Tests AppEnvironment, FileUriUtils and PermissionConstants against the Robolectric test
 * application. AppEnvironment keeps its results in static fields, so each test clears the root
 * path and then runs init with a chosen external storage state. Other tests check the status bar
 * height lookup, FileProvider URIs and the manifest's requested permissions.
 */
package com.talsalio.cdtzb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetPaths() {
        // Static state survives between tests in one run, so this clears the root path that an
        // earlier init left behind.
        AppEnvironment.rootPath = null;
    }

    @Test
    public void initUsesExternalAppFolderWhenMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppEnvironment.init(context);
        assertTrue(AppEnvironment.isExternalStorageMounted());
        assertEquals(Build.VERSION.SDK_INT, AppEnvironment.sdkVersion);
        assertEquals("com.talsalio.cdtzb", AppEnvironment.packageName);
        assertEquals('/', AppEnvironment.fileSeparator);
        String root = Environment.getExternalStorageDirectory().getPath();
        assertEquals(root, AppEnvironment.rootPath);
        // Mounted storage gives the app-specific folder under the external root, ending in a
        // separator; for example, root /sdcard gives
        // /sdcard/Android/data/com.talsalio.cdtzb/files/.
        assertEquals(root + "/Android/data/com.talsalio.cdtzb/files/", AppEnvironment.filesPath);
    }

    @Test
    public void initUsesInternalFilesWhenUnmounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        AppEnvironment.init(context);
        assertFalse(AppEnvironment.isExternalStorageMounted());
        // Without external storage, the root is the parent of the internal files directory, and
        // the files path is that directory plus a trailing slash.
        assertEquals(context.getFilesDir().getParent(), AppEnvironment.rootPath);
        assertEquals(context.getFilesDir().getPath() + "/", AppEnvironment.filesPath);
    }

    @Test
    public void statusBarHeightIsZeroWithoutTheResource() {
        // The real resources must give a positive height first, so the zero below comes from the
        // missing resource and not from a device without a status bar.
        assertTrue(AppEnvironment.getStatusBarHeight(context) > 0);
        final Resources real = context.getResources();
        Context noStatusBar = new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String defType, String defPackage) {
                        // Every identifier lookup returns 0, the value Resources uses for an
                        // unknown name, and the helper must turn that into a height of 0.
                        return 0;
                    }
                };
            }
        };
        assertEquals(0, AppEnvironment.getStatusBarHeight(noStatusBar));
    }

    @Test
    public void fileUriGoesThroughTheFileProvider() {
        Uri uri = FileUriUtils.getUriForFile(context, new File(context.getFilesDir(), "photo.jpg"));
        assertEquals("content", uri.getScheme());
        assertEquals("com.talsalio.cdtzb.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/photo.jpg"));
    }

    @Test
    public void requiredPermissionsAreDeclared() throws Exception {
        String[] declared = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // This is only a subset check: extra declared permissions pass, but any required one
        // absent from the manifest fails.
        assertTrue(Arrays.asList(declared).containsAll(Arrays.asList(PermissionConstants.REQUIRED_PERMISSIONS)));
    }
}
