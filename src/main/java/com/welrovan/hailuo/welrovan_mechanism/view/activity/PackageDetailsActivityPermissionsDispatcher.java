/*
 * Gates four photo-picking actions of PackageDetailsActivity behind runtime permissions: a
 * write-external-storage variant and a camera variant for both the package photo and the head
 * portrait. Each WithCheck method runs its action at once when the permission is already held, or
 * else asks the system using that action's own request code. The activity must pass its permission
 * result to onRequestPermissionsResult, which maps that code back to the same action. The storage
 * variants first go through showWhy with a PermissionRequest object when a rationale is due, and
 * that object's proceed sends the same request again.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 1. 类的作用：判断权限，请求权限
 * 2. 请求码的作用:
 *      ①判断请求码与授权后调用方法的请求码是否相同，相同继续向下走
 *      ②遍历授权结果集
 */
final class PackageDetailsActivityPermissionsDispatcher {


    /**
     * 第一个动态申请的方法的请求码
     */
    private static final int REQUEST_ONPICKPHOTO = 2;

    /**
     *第二个动态申请的方法的请求码
     */
    private static final int REQUEST__ONPICKPHOTO = 3;
    /**
     * 第三个动态申请的方法的请求码
     */
    private static final int REQUEST_ONPICKHEADPORTRAIT = 4;
    /**
     * 第四个动态申请的方法的请求码
     */
    private static final int REQUEST__ONPICKHEADPORTRAIT = 5;

    /**
     * 第一个方法要动态申请的权限（数组）
     *      这里设置的是外部存储写入权限
     */
    private static final String[] PERMISSION_ONPICKPHOTO = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * 第二个方法要动态申请的权限（数组）
     *      照相权限
     */
    private static final String[] PERMISSION__ONPICKPHOTO = new String[]{"android.permission.CAMERA"};

    /**
     * 第三个方法要动态申请的权限（数组）
     */
    private static final String[] PERMISSION_ONPICKHEADPORTRAIT = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     *  第四个方法要动态申请的权限（数组）
     */
    private static final String[] PERMISSION__ONPICKHEADPORTRAIT = new String[]{"android.permission.CAMERA"};


    //构造函数私有化
    private PackageDetailsActivityPermissionsDispatcher() {

    }


    /**
     * 检查第一个方法的权限，已授权则直接执行
     *
     * @param target
     */
    static void onPickPhotoWithCheck(@NonNull PackageDetailsActivity target) {
        // There are three outcomes. If the permission is held, the action runs now. If a rationale
        // is due, control goes to the activity's showWhy and waits for proceed. Otherwise the
        // system dialog opens and the answer comes back through onRequestPermissionsResult with
        // code 2.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPICKPHOTO)) {
            //同意了了权限后执行具体的方法
            target.onPickPhoto();

        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPICKPHOTO)) {
            //提示用户说明权限
            target.showWhy(new OnPickPhotoPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONPICKPHOTO, REQUEST_ONPICKPHOTO);
        }
    }

    /**
     * 检查第二个方法的权限，已授权则直接执行
     *
     * @param target
     */
    static void _onPickPhotoWithCheck(@NonNull PackageDetailsActivity target) {
        // The camera variant has no rationale branch, unlike the storage one. If CAMERA is missing
        // it goes straight to the system dialog with code 3.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION__ONPICKPHOTO)) {
            target._onPickPhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION__ONPICKPHOTO, REQUEST__ONPICKPHOTO);
        }
    }

    /**
     * 检查第三个方法的权限，已授权则直接执行
     *
     * @param target
     */
    static void onPickHeadPortraitWithCheck(@NonNull PackageDetailsActivity target) {
        // This follows the same three-way flow as onPickPhotoWithCheck but uses code 4. A grant
        // therefore runs onPickHeadPortrait rather than onPickPhoto, even though both ask for the
        // same storage permission.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPICKHEADPORTRAIT)) {
            //同意了了权限后执行具体的方法
            target.onPickHeadPortrait();

        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPICKHEADPORTRAIT)) {
            //提示用户说明权限
            target.showWhy(new OnPickHeadPortraitPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONPICKHEADPORTRAIT, REQUEST_ONPICKHEADPORTRAIT);
        }
    }

    /**
     * 检查第四个方法的权限，已授权则直接执行
     *
     * @param target
     */
    static void _onPickHeadPortraitWithCheck(@NonNull PackageDetailsActivity target) {
        // This is the camera variant for the head portrait, and its answer comes back with code 5.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION__ONPICKHEADPORTRAIT)) {
            target._onPickHeadPortrait();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION__ONPICKHEADPORTRAIT, REQUEST__ONPICKHEADPORTRAIT);
        }
    }


    /**
     * Call this from the activity's own permission callback with the code it received. Codes 2 to
     * 5 each map to one action, and any other code falls to default and does nothing. For example,
     * code 3 with grantResults holding one PERMISSION_GRANTED entry runs _onPickPhoto.
     */
    static void onRequestPermissionsResult(@NonNull PackageDetailsActivity target, int requestCode, @NonNull int[] grantResults) {

        //判断请求码与授权后调用方法的请求码是否相同

        switch (requestCode) {
            case REQUEST_ONPICKPHOTO:
                // When the app targets a version below Android M, the permission is checked
                // directly rather than trusting the grant results. If it is still missing, the
                // method returns without running the action.
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPICKPHOTO)) {
                    return;
                }
                //遍历授权结果集
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    //全部同意条件成立,执行方法
                    target.onPickPhoto();

                }
                break;
            case REQUEST__ONPICKPHOTO:
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION__ONPICKPHOTO)) {
                    return;
                }
                // verifyPermissions must find every entry granted. On a denial the action is not
                // run and nothing else is reported to the activity.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target._onPickPhoto();
                }
                break;
            case REQUEST_ONPICKHEADPORTRAIT:
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPICKHEADPORTRAIT)) {
                    return;
                }
                //遍历授权结果集
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    //全部同意条件成立,执行方法
                    target.onPickHeadPortrait();

                }
                break;
            case REQUEST__ONPICKHEADPORTRAIT:
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION__ONPICKHEADPORTRAIT)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target._onPickHeadPortrait();
                }
                break;
            default:
                break;
        }
    }

    //权限类
    private static final class OnPickPhotoPermissionRequest implements PermissionRequest {
        /**
         * A weak reference lets the activity be collected while this request is still pending, in
         * which case proceed finds null.
         */
        private final WeakReference<PackageDetailsActivity> weakTarget;
        private OnPickPhotoPermissionRequest(PackageDetailsActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }
        @Override
        public void proceed() {
            PackageDetailsActivity target = weakTarget.get();
            // If the activity has been collected, the request is dropped and no dialog appears.
            if (target == null) return;
            // This reuses code 2, so the answer lands in the REQUEST_ONPICKPHOTO case and a grant
            // runs onPickPhoto.
            ActivityCompat.requestPermissions(target, PERMISSION_ONPICKPHOTO, REQUEST_ONPICKPHOTO);
        }

        /**
         * cancel does nothing, so declining the rationale leaves onPickPhoto unrun and sends no
         * request.
         */
        @Override
        public void cancel() {
        }

    }

    /**
     * Works the same as OnPickPhotoPermissionRequest but proceeds with code 4, which routes a
     * grant to onPickHeadPortrait.
     */
    private static final class OnPickHeadPortraitPermissionRequest implements PermissionRequest {
        private final WeakReference<PackageDetailsActivity> weakTarget;

        private OnPickHeadPortraitPermissionRequest(PackageDetailsActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PackageDetailsActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_ONPICKHEADPORTRAIT, REQUEST_ONPICKHEADPORTRAIT);
        }

        @Override
        public void cancel() {
        }
    }

}
