/*
 * Runtime permission flow for the app's fixed permission set. requestMultiPermissions asks only
 * for the permissions not yet granted, or calls back at once if all are granted. The activity must
 * forward onRequestPermissionsResult to requestPermissionsResult, which calls back only when every
 * permission in that result was granted and otherwise shows a toast.
 */
package com.ellalin.BaseUtils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：一次申请应用要用的全部权限，并处理申请结果
 */
public class PermissionUtils {
    /**
     * The same request code is used for the request and passed to the callback when nothing needs
     * to be asked.
     */
    private static final int CODE_MULTI_PERMISSION = 100;

    // 拍照、录音、读写存储、定位、读取手机状态
    private static final String[] requestPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * 申请尚未授予的权限；都已授予时直接回调
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
        List<String> notGranted = new ArrayList<>();
        for (String permission : requestPermissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        if (notGranted.isEmpty()) {
            // When all permissions are already granted the callback runs synchronously and no
            // dialog is shown.
            grant.onPermissionGranted(CODE_MULTI_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(activity, notGranted.toArray(new String[0]), CODE_MULTI_PERMISSION);
        }
    }

    /**
     * 在 onRequestPermissionsResult 中调用：全部授予时回调，否则提示
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        // Empty results arrive when the permission request is interrupted, so neither the callback
        // nor the toast fires.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // grantResults[i] belongs to permissions[i], so the two arrays are read in step.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            grant.onPermissionGranted(requestCode);
        } else if (!activity.isFinishing()) {
            ToastUtil.show("部分权限未开启，相关功能可能无法使用");
        }
    }
}
