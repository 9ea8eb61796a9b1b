/*
 * Mutable holder of a user's login name, display name, photo and doctor flag, all as strings with
 * a getter and a setter each.
 */
package com.welrovan.hailuo.welrovan_mechanism.entity;

public class UserEntity {
    private String loginName;
    private String name;
    private String photo;
    /**
     * doctorFlag is text, not a boolean, so callers compare it as a string.
     */
    private String doctorFlag;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDoctorFlag() {
        return doctorFlag;
    }

    public void setDoctorFlag(String doctorFlag) {
        this.doctorFlag = doctorFlag;
    }
}
