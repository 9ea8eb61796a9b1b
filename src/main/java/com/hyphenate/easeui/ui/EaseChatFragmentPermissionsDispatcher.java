/*
 * Guards EaseChatFragment's camera and local-picture actions behind runtime permission checks:
 * each WithCheck method runs the action at once if the permission is held, otherwise requests it,
 * and onRequestPermissionsResult, which the fragment must forward its result to, runs the same
 * action once granted.
 */
package com.hyphenate.easeui.ui;

import android.os.Build;

import permissions.dispatcher.PermissionUtils;

//给EaseChatFragment类使用的，目的就是加了注解的方法在真正运行前提供检测，为了
// 兼容6.0以上的动态权限。使用第三方permissionDispatcher样式代码。
final class EaseChatFragmentPermissionsDispatcher {
    /**
     * Request codes route each permission request to its branch in onRequestPermissionsResult, so
     * they must stay distinct.
     */
    private static final int REQUEST_SELECTPICFROMCAMERA = 0;

    private static final int REQUEST_SELECTPICFROMLOCAL = 1;


    private EaseChatFragmentPermissionsDispatcher() {
    }

    private static final String[] PERMISSION_SELECTPICFROMCAMERA = new String[]{"android.permission.CAMERA"};//用来方便调用函数参数。
    private static final String[] PERMISSION_SELECTPICFROMLOCAL = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Either runs the action now or defers it until onRequestPermissionsResult receives code 0.
     */
    static void selectPicFromCameraWithCheck(EaseChatFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SELECTPICFROMCAMERA)) {
            target.selectPicFromCamera();
        } else {
            target.requestPermissions(PERMISSION_SELECTPICFROMCAMERA, REQUEST_SELECTPICFROMCAMERA);
        }
    }

    static void selectPicFromLocalWithCheck(EaseChatFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SELECTPICFROMLOCAL)) {
            target.selectPicFromLocal();
        } else {
            target.requestPermissions(PERMISSION_SELECTPICFROMLOCAL, REQUEST_SELECTPICFROMLOCAL);
        }
    }

    /**
     * Request codes other than these two fall to default and are ignored, leaving the fragment's
     * other requests alone.
     */
    static void onRequestPermissionsResult(EaseChatFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SELECTPICFROMCAMERA:
                // With a target SDK below M (23), e.g. 22, the permission must also be held per
                // hasSelfPermissions; at M or above only grantResults decides.
                if ((PermissionUtils.getTargetSdkVersion(target.getActivity()) >= Build.VERSION_CODES.M || PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SELECTPICFROMCAMERA)) && PermissionUtils.verifyPermissions(grantResults)) {
                    target.selectPicFromCamera();
                }

                break;
            case REQUEST_SELECTPICFROMLOCAL:
                if ((PermissionUtils.getTargetSdkVersion(target.getActivity()) >= Build.VERSION_CODES.M || PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SELECTPICFROMLOCAL)) && PermissionUtils.verifyPermissions(grantResults)) {
                    target.selectPicFromLocal();
                }

                break;
            default:
                break;
        }
    }
}
