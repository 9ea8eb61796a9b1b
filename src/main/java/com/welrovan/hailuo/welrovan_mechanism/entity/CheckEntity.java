/*
 * Mutable holder for four text fields of a reply: a response code and message, and an error code
 * and message.
 */
package com.welrovan.hailuo.welrovan_mechanism.entity;

public class CheckEntity {
    /**
     * The codes are kept as strings, so they are compared with equals as text, not as numbers.
     */
    private String respCode;
    private String respMsg;
    private String errCode;
    private String errMsg;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
