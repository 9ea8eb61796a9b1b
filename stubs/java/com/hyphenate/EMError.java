package com.hyphenate;

// Stands in for the IM service SDK's error codes; the in-memory client reports INVALID_USER_NAME and INVALID_PASSWORD.
public class EMError {
    /**
     * These codes are numbered 1 to 9 here, whereas the SDK's own codes have other values, so only
     * the names match.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int INVALID_USER_NAME = 2;
    public static final int INVALID_PASSWORD = 3;
    public static final int USER_AUTHENTICATION_FAILED = 4;
    public static final int USER_NOT_FOUND = 5;
    public static final int SERVER_NOT_REACHABLE = 6;
    public static final int SERVER_TIMEOUT = 7;
    public static final int SERVER_BUSY = 8;
    public static final int SERVER_UNKNOWN_ERROR = 9;
}
