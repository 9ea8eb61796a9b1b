/*
 * Read-only code and message of a reply, set only by deserialization.
 */
package com.welrovan.hailuo.welrovan_mechanism.entity;

public class pwdCheckEntity {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
