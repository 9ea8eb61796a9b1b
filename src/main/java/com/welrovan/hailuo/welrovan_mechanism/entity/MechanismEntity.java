/*
 * Carries an institution's profile, both as read from the server and as filled in by the
 * authentication form, and checks that the form's required fields are present. Most fields are
 * plain strings with a getter and a setter. The three nested references (area, parent and primary
 * person) carry only an id and have getters alone, so they are set by reflective deserialization
 * and not by the form.
 */
package com.welrovan.hailuo.welrovan_mechanism.entity;

import android.text.TextUtils;

public class MechanismEntity {
    private String phone;
    private String buslicencetype;
    private String buslicencename;
    private String busperson;
    private String email;
    /**
     * areaId, like primaryPersonId, is a separate flat field; it is not kept in step with the
     * nested area or primaryPerson reference, and each must be set on its own.
     */
    private String areaId;
    private String name;
    private String grade;
    private String fax;
    private String address;
    private String code;
    /**
     * isNewRecord holds text, not a boolean, so its value is whatever string the reply carried.
     */
    private String isNewRecord;
    private String master;
    /**
     * parent_id and parentId are two separate fields with their own keys, and setting one never
     * changes the other.
     */
    private String parent_id;
    private String parentId;
    private String parentIds;
    private String primaryPersonId;
    private String remarks;
    private String sort;
    private String type;
    private String zipCode;
    private String image;
    private Reference area;
    private Reference parent;
    private Reference primaryPerson;

    /**
     * True when every field of the authentication form is filled.
     */
    public static boolean checkEntity(MechanismEntity entity) {
        // Requires six fields: name, address, buslicencename, busperson, email and phone. The
        // rest, such as fax, zipCode or grade, may stay empty. TextUtils.isEmpty counts null and
        // zero-length strings as missing, while a string of spaces counts as filled. For example,
        // name "A" with address null gives false. A null entity throws NullPointerException.
        return !(TextUtils.isEmpty(entity.name) || TextUtils.isEmpty(entity.address) || TextUtils.isEmpty(entity.buslicencename)
                || TextUtils.isEmpty(entity.busperson) || TextUtils.isEmpty(entity.email) || TextUtils.isEmpty(entity.phone));
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBuslicencetype() {
        return buslicencetype;
    }

    public void setBuslicencetype(String buslicencetype) {
        this.buslicencetype = buslicencetype;
    }

    public String getBuslicencename() {
        return buslicencename;
    }

    public void setBuslicencename(String buslicencename) {
        this.buslicencename = buslicencename;
    }

    public String getBusperson() {
        return busperson;
    }

    public void setBusperson(String busperson) {
        this.busperson = busperson;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsNewRecord() {
        return isNewRecord;
    }

    public void setIsNewRecord(String isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentIds() {
        return parentIds;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

    public String getPrimaryPersonId() {
        return primaryPersonId;
    }

    public void setPrimaryPersonId(String primaryPersonId) {
        this.primaryPersonId = primaryPersonId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Reference getArea() {
        return area;
    }

    public Reference getParent() {
        return parent;
    }

    public Reference getPrimaryPerson() {
        return primaryPerson;
    }

    /**
     * Shared shape of the nested area, parent and primary-person objects: only an id, set by
     * deserialization.
     */
    public static class Reference {
        private String id;

        public String getId() {
            return id;
        }
    }
}
