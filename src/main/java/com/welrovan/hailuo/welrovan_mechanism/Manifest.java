/*
 * Holds the names of two custom Android permissions as constants in a nested permission class.
 */
package com.welrovan.hailuo.welrovan_mechanism;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.hyphenate.chatuidemo.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.hyphenate.chatuidemo.permission.MIPUSH_RECEIVE";
    }
}
