/*
 * Read-only wrapper around one patient's name and login name; with no setters or constructors, its
 * fields are filled only by reflective deserialization.
 */
package com.welrovan.hailuo.welrovan_mechanism.entity;

public class CollectionUserEntity {
    private Patient patient;

    public Patient getPatient() {
        return patient;
    }

    public static class Patient {
        private String name;
        private String loginName;

        public String getName() {
            return name;
        }

        public String getLoginName() {
            return loginName;
        }
    }
}
