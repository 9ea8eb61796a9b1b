package com.hyphenate.easeui;

// Stands in for the IM service UI kit's constants: the chat screen's argument key.
public class EaseConstant {
    public static final String EXTRA_USER_ID = "userId";
}
