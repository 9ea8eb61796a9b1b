package com.hyphenate;

// Stands in for the IM service SDK's result callback.
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
