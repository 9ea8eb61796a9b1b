/*
 * Serializable bean holding just the three text fields title, keywords and description, the same
 * text that PackageEntity and the article save call carry, without the ids, image or prices.
 */
package com.welrovan.hailuo.welrovan_mechanism.entity;

import java.io.Serializable;

public class PackageTitleEntity implements Serializable{
    private String title;

    private String keywords;
    private String description;

    public PackageTitleEntity(String title, String keywords, String description) {
        this.title = title;
        this.keywords = keywords;
        this.description = description;
    }

    /**
     * Fields stay null until set; nothing here rejects empty strings.
     */
    public PackageTitleEntity() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
