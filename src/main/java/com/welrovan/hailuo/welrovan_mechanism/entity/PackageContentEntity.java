/*
 * Holds one package entry's article content and its two price values, busprice and appointprice,
 * as a Serializable bean; every value stays a plain String and nothing here parses or checks it.
 */
package com.welrovan.hailuo.welrovan_mechanism.entity;

import java.io.Serializable;

public class PackageContentEntity implements Serializable{

    private String articleData_content;
    private String busprice;
    private String appointprice;

    public PackageContentEntity(String articleData_content, String busprice, String appointprice) {
        this.articleData_content = articleData_content;
        this.busprice = busprice;
        this.appointprice = appointprice;
    }

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public PackageContentEntity() {

    }

    public String getArticleData_content() {
        return articleData_content;
    }

    public void setArticleData_content(String articleData_content) {
        this.articleData_content = articleData_content;
    }

    public String getBusprice() {
        return busprice;
    }

    public void setBusprice(String busprice) {
        this.busprice = busprice;
    }

    public String getAppointprice() {
        return appointprice;
    }

    public void setAppointprice(String appointprice) {
        this.appointprice = appointprice;
    }
}
