/*
 * Read-only result of a login check: session id, user id and login name, plus the user's office
 * with its id, its name and its primary person's id. All fields are set only by reflective
 * deserialization.
 */
package com.welrovan.hailuo.welrovan_mechanism.entity;

public class LoginCheckEntity {
    private String sessionid;
    private String id;
    private String loginName;
    private Office office;

    public String getSessionid() {
        return sessionid;
    }

    public String getId() {
        return id;
    }

    public String getLoginName() {
        return loginName;
    }

    /**
     * Null when the reply has no office, so chains such as getOffice().getPrimaryPerson().getId()
     * need a null check at each step.
     */
    public Office getOffice() {
        return office;
    }

    public static class Office {
        private String id;
        private String name;
        private PrimaryPerson primaryPerson;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public PrimaryPerson getPrimaryPerson() {
            return primaryPerson;
        }
    }

    public static class PrimaryPerson {
        private String id;

        public String getId() {
            return id;
        }
    }
}
