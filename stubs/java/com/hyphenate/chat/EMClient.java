package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

// Stands in for the IM service SDK's client: the login lives in memory and callbacks run on the caller's thread.
public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void login(String userName, String password, EMCallBack callBack) {
        if (TextUtils.isEmpty(userName)) {
            callBack.onError(EMError.INVALID_USER_NAME, "用户名为空");
        } else if (TextUtils.isEmpty(password)) {
            callBack.onError(EMError.INVALID_PASSWORD, "密码为空");
        } else {
            currentUser = userName;
            callBack.onSuccess();
        }
    }

    /**
     * Ends the login and the user's conversations.
     */
    public void logout(boolean unbindToken, EMCallBack callBack) {
        // unbindToken is ignored here.
        currentUser = null;
        chatManager.conversations.clear();
        callBack.onSuccess();
    }

    /**
     * Only in memory here, whereas the SDK also keeps a login across app restarts.
     */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
