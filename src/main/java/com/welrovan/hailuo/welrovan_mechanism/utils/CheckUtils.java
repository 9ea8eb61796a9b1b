/*
 * Length checks that return true when input is rejected: an empty user name or one of 10 or fewer
 * characters, and an empty password or one of 5 or fewer.
 */
package com.welrovan.hailuo.welrovan_mechanism.utils;

import android.text.TextUtils;

public class CheckUtils {

    public static boolean checkPhone(String userName){

        int length = userName.toCharArray().length;

        if (TextUtils.isEmpty(userName) || length <= 10){
            return true;
        }

        return false;
    }

    public static boolean checkPwd(String password){

        if (TextUtils.isEmpty(password) || password.toCharArray().length <= 5){
            return true;
        }

        return false;
    }
}
