package com.welrovan.hailuo.welrovan_mechanism.entity;

import java.io.Serializable;

public class PackageTitleEntity implements Serializable{
    private String title;

    private String keyowrds;
    private String description;

    public PackageTitleEntity(String title, String keyowrds, String description) {
        this.title = title;
        this.keyowrds = keyowrds;
        this.description = description;
    }

    public PackageTitleEntity() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeyowrds() {
        return keyowrds;
    }

    public void setKeyowrds(String keyowrds) {
        this.keyowrds = keyowrds;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
