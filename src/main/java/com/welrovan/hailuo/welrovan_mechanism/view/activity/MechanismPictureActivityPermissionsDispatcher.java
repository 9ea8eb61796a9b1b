/*
 * Routes the picture activity's permission checks. onPickPhotoWithCheck needs
 * WRITE_EXTERNAL_STORAGE and calls onPickPhoto, which in turn has _onPickPhotoWithCheck ask for
 * CAMERA before _onPickPhoto opens the picker. Missing permissions are requested with request code
 * 0 or 1, and onRequestPermissionsResult uses that code to resume the matching step. Only the
 * storage step shows a rationale, through showWhy and OnPickPhotoPermissionRequest.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MechanismPictureActivityPermissionsDispatcher {
    /**
     * The two request codes must differ so that onRequestPermissionsResult can tell which step a
     * result belongs to.
     */
    private static final int REQUEST_ONPICKPHOTO = 0;
    private static final int REQUEST__ONPICKPHOTO = 1;
    private static final String[] PERMISSION_ONPICKPHOTO = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] PERMISSION__ONPICKPHOTO = new String[]{"android.permission.CAMERA"};

    private MechanismPictureActivityPermissionsDispatcher() {
    }

    static void onPickPhotoWithCheck(MechanismPictureActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPICKPHOTO)) {
            target.onPickPhoto();
        } else {
            // When the system says a reason should be shown, showWhy gets a request object whose
            // proceed asks again. Otherwise the system dialog is shown directly.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPICKPHOTO)) {
                target.showWhy(new OnPickPhotoPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_ONPICKPHOTO, REQUEST_ONPICKPHOTO);
            }
        }
    }

    static void _onPickPhotoWithCheck(MechanismPictureActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION__ONPICKPHOTO)) {
            target._onPickPhoto();
        } else {
            // The camera step shows no rationale and goes straight to the system request.
            ActivityCompat.requestPermissions(target, PERMISSION__ONPICKPHOTO, REQUEST__ONPICKPHOTO);
        }
    }

    static void onRequestPermissionsResult(MechanismPictureActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONPICKPHOTO:
                // For a target SDK below M, the current grant state is checked as well. Any denied
                // entry in grantResults stops the chain without a message.
                if ((PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPICKPHOTO))
                        || !PermissionUtils.verifyPermissions(grantResults)) {
                    break;
                }
                target.onPickPhoto();
                break;
            case REQUEST__ONPICKPHOTO:
                if ((PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION__ONPICKPHOTO))
                        || !PermissionUtils.verifyPermissions(grantResults)) {
                    break;
                }
                target._onPickPhoto();
                break;
        }
    }
    
    private static final class OnPickPhotoPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so that a pending rationale dialog does not keep a finished activity alive;
         * once the activity is gone, proceed does nothing.
         */
        private final WeakReference<MechanismPictureActivity> weakTarget;
        
        private OnPickPhotoPermissionRequest(MechanismPictureActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }
        
        @Override
        public void proceed() {
            MechanismPictureActivity target = weakTarget.get();
            if(target != null) {
                //获取调用者，并赋予授权,这里调用其重写的onRequestPermissionsResult方法
                ActivityCompat.requestPermissions(target, PERMISSION_ONPICKPHOTO, REQUEST_ONPICKPHOTO);
            }
        }
        
        @Override
        public void cancel() {
        }
    }
}
