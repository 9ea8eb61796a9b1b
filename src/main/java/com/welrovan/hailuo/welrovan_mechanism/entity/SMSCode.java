/*
 * Receives the reply to LLM.getSMSCode. Gson fills it from the JSON body by matching field names,
 * so each field name must equal the server's key exactly or that value stays null. Every value,
 * the counts included, is kept as a String.
 */
package com.welrovan.hailuo.welrovan_mechanism.entity;

public class SMSCode {
    /**
     * The counts are Strings, so a caller must parse them before comparing against zero or adding
     * them up.
     */
    private String successCount;
    private String failCount;
    private String payCount;
    private String errorMobiles;
    private String blackMobiles;
    private String code;

    public SMSCode(String successCount, String failCount, String payCount, String errorMobiles, String blackMobiles, String code) {
        this.successCount = successCount;
        this.failCount = failCount;
        this.payCount = payCount;
        this.errorMobiles = errorMobiles;
        this.blackMobiles = blackMobiles;
        this.code = code;
    }

    /**
     * Gson can use this no-argument constructor to create the instance before it sets the fields
     * from the response.
     */
    public SMSCode() {

    }

    public String getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(String successCount) {
        this.successCount = successCount;
    }

    public String getFailCount() {
        return failCount;
    }

    public void setFailCount(String failCount) {
        this.failCount = failCount;
    }

    public String getPayCount() {
        return payCount;
    }

    public void setPayCount(String payCount) {
        this.payCount = payCount;
    }

    public String getErrorMobiles() {
        return errorMobiles;
    }

    public void setErrorMobiles(String errorMobiles) {
        this.errorMobiles = errorMobiles;
    }

    public String getBlackMobiles() {
        return blackMobiles;
    }

    public void setBlackMobiles(String blackMobiles) {
        this.blackMobiles = blackMobiles;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
