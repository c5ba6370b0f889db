/*
 * Requests a fixed set of runtime permissions, and checks whether any permission in a given list
 * is still denied. requestPermissions only asks on API 23 (M) and later, and prints and swallows
 * any exception. The user's answers arrive in the activity's permission-result callback under
 * request code 0x10.
 */
package cn.edu.pellazo.lcell.test.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    public static void requestPermissions(Activity context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(context, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_SETTINGS,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO
                }, 0x10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 需要检查的权限列表中缺少任意一个权限即返回true
    public static boolean lacksPermissions(Context context, String[] mPermissionList) {
        // Stops at the first denied permission, and an empty list returns false.
        for (String permission : mPermissionList) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少某一个权限
    private static boolean lacksPermission(Context context, String mPermission) {
        // Compares only against PERMISSION_DENIED, so any other result counts as the permission
        // being held.
        return ContextCompat.checkSelfPermission(context, mPermission) == PackageManager.PERMISSION_DENIED;
    }
}
