/*
 * Carries the twelve fields of one package as plain strings, in the same order as the parameters
 * of LLM.upLoadPackage, which are also the trailing parameters of upLoadEditedPackage. That makes
 * a filled instance a ready source for the form values of the article save request. No value is
 * parsed, trimmed or checked, and unlike the other package beans this class is not Serializable.
 */
package com.welrovan.hailuo.welrovan_mechanism.entity;

public class PackageEntity {
    private String category_id;
    private String office_id;
    private String title;
    private String image;
    private String keywords;
    private String description;
    private String weight;
    /**
     * The spelling apointments matches the form key of the same name in the upload calls; renaming
     * the field alone does not change what is posted, because the upload calls take each value as
     * a separate argument.
     */
    private String apointments;
    private String peoples;
    private String appointprice;
    private String busprice;
    /**
     * The underscore stands in for the dot in the form key articleData.content. The same pattern
     * maps category_id to category.id and office_id to office.id.
     */
    private String articleData_content;

    /**
     * All twelve parameters are Strings, so swapping two arguments still compiles and silently
     * puts a value in the wrong field; keep this order matched to the upload call's parameter
     * order.
     */
    public PackageEntity(String category_id, String office_id, String title, String image, String keywords, String description, String weight, String apointments, String peoples, String appointprice, String busprice,
                         String articleData_content) {
        this.category_id = category_id;
        this.office_id = office_id;
        this.title = title;
        this.image = image;
        this.keywords = keywords;
        this.description = description;
        this.weight = weight;
        this.apointments = apointments;
        this.peoples = peoples;
        this.appointprice = appointprice;
        this.busprice = busprice;
        this.articleData_content = articleData_content;
    }

    /**
     * No field has a default, so every value is null until set.
     */
    public PackageEntity() {

    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getOffice_id() {
        return office_id;
    }

    public void setOffice_id(String office_id) {
        this.office_id = office_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getApointments() {
        return apointments;
    }

    public void setApointments(String apointments) {
        this.apointments = apointments;
    }

    public String getPeoples() {
        return peoples;
    }

    public void setPeoples(String peoples) {
        this.peoples = peoples;
    }

    public String getAppointprice() {
        return appointprice;
    }

    public void setAppointprice(String appointprice) {
        this.appointprice = appointprice;
    }

    public String getBusprice() {
        return busprice;
    }

    public void setBusprice(String busprice) {
        this.busprice = busprice;
    }

    public String getArticleData_content() {
        return articleData_content;
    }

    public void setArticleData_content(String articleData_content) {
        this.articleData_content = articleData_content;
    }
}
