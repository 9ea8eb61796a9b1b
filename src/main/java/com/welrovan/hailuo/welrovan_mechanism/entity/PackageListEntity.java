/*
 * Describes a service package: its text fields, prices and counts, its category and office
 * references, and two flat fields used when the package is saved. It and its nested classes are
 * Serializable, so a whole package can be passed between screens in an Intent or a Bundle.
 * Editable fields have setters, while the id, counts, category and office are set only by
 * deserialization.
 */
package com.welrovan.hailuo.welrovan_mechanism.entity;

import java.io.Serializable;

public class PackageListEntity implements Serializable {
    private String id;
    private String title;
    private String image;
    private String keywords;
    private String description;
    /**
     * The three counts are ints and default to 0 when absent.
     */
    private int weight;
    private int apointments;
    private int peoples;
    /**
     * Both prices are held as text, not as numbers.
     */
    private String appointprice;
    private String busprice;
    private Category category;
    private Office office;
    // category.id and articleData.content as they are sent back when the package is saved
    private String category_Id;
    /**
     * These two flat fields are independent of category: setting category_Id leaves getCategory()
     * unchanged.
     */
    private String articleData_Content;

    public String getId() {
        return id;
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

    public int getWeight() {
        return weight;
    }

    public int getApointments() {
        return apointments;
    }

    public int getPeoples() {
        return peoples;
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

    public Category getCategory() {
        return category;
    }

    public Office getOffice() {
        return office;
    }

    public String getCategory_Id() {
        return category_Id;
    }

    public void setCategory_Id(String category_Id) {
        this.category_Id = category_Id;
    }

    public String getArticleData_Content() {
        return articleData_Content;
    }

    public void setArticleData_Content(String articleData_Content) {
        this.articleData_Content = articleData_Content;
    }

    /**
     * Must stay Serializable: Java serialization writes the whole object graph, and a nested
     * object that is not serializable makes it throw NotSerializableException.
     */
    public static class Category implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class Office implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }
}
