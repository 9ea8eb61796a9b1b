/*
 * Read-only order summary: the order number, the ordered article's title, the total price, the
 * item count and the office's name, each set only by reflective deserialization.
 */
package com.welrovan.hailuo.welrovan_mechanism.entity;

public class OrderEntity {
    private String orderNo;
    private Article article;
    /**
     * A primitive double, so it stays 0.0 when the reply leaves it out; procount, by contrast, is
     * text and stays null.
     */
    private double totalprice;
    private String procount;
    private Office office;

    public String getOrderNo() {
        return orderNo;
    }

    public Article getArticle() {
        return article;
    }

    public double getTotalprice() {
        return totalprice;
    }

    public String getProcount() {
        return procount;
    }

    public Office getOffice() {
        return office;
    }

    public static class Article {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class Office {
        private String name;

        public String getName() {
            return name;
        }
    }
}
