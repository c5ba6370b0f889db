/*
 * Checks and requests external storage read and write permissions for an Activity, with a fixed or
 * caller-chosen request code.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionUtil {
    /**
     * 请求权限的请求码
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * 内存权限获取失败
     */
    public static final int STORAGE_IMAGE = 1;
    public static final int STORAGE_APK = 2;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 判断是否获取读取内存的权限
     *
     * @return boolean是否能获取内存
     */
    public static boolean hasStoragePermission(Activity activity) {
        // 判断有无读内存卡的权限
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Only READ_EXTERNAL_STORAGE is checked, though both permissions are requested below.
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取读写内存的权限
     */
    public static void getStoragePermissions(Activity activity) {
        // The result arrives in the activity's onRequestPermissionsResult with code 1,
        // REQUEST_EXTERNAL_STORAGE.
        ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
                REQUEST_EXTERNAL_STORAGE);
    }

    /**
     * 获取读写内存的权限
     */
    public static void getStoragePermissions(Activity activity, int requestCode) {
        // The caller picks the code, such as STORAGE_APK, so results of different requests can be
        // told apart.
        ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
                requestCode);
    }
}
