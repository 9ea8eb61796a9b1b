/*
 * Shows and hides one blocking progress dialog. getMaterialDialogUtils creates a shared instance
 * lazily on first call. Callers may also create their own instance with new. showLoading must come
 * before dismissLoading, because only showLoading sets the dialog that dismissLoading closes.
 */
package com.welrovan.hailuo.welrovan_mechanism.utils;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

public class MaterialDialogUtils {

    private MaterialDialog.Builder builder;
    private MaterialDialog materialDialog;
    private static MaterialDialogUtils materialDialogUtils = null;

    public static MaterialDialogUtils getMaterialDialogUtils(){

        if(null == materialDialogUtils){
            materialDialogUtils = new MaterialDialogUtils();
            return materialDialogUtils;
        }

        return materialDialogUtils;
    }

    public void showLoading(Activity activity, String title, String content){

        // A new builder and dialog are made on every call, so dismissLoading closes only the
        // dialog from the latest showLoading.
        builder = new MaterialDialog.Builder(activity);
        builder.title(title);
        builder.content(content)
                .cancelable(false)
                .progress(true,0);
        materialDialog = builder.show();

    }

    public void dismissLoading(){
        materialDialog.dismiss();
    }
}
