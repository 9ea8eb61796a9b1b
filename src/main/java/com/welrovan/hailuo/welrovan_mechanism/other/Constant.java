/*
 * Shared constants: server endpoint URLs built from SERVER, intent and extra keys, broadcast
 * action names, chat list item keys and integer request and result codes. The class extends
 * EaseConstant, so its inherited constants can also be read through Constant. The URL fields are
 * concatenated once, when the class is initialized, so the "llm.server" property must be set
 * before Constant is first touched. Values set later change nothing. AuthenticationActivity passes
 * REQUEST_CODE to startActivityForResult, and CollectionUserActivity shows MSG when a load fails.
 */
package com.welrovan.hailuo.welrovan_mechanism.other;

import com.hyphenate.easeui.EaseConstant;

/**
 * Holds only static final fields and is never instantiated by the code shown.
 */
public class Constant extends EaseConstant {

    // The server's address; the system property "llm.server" points it elsewhere (a stand-in, a test server)
    public static final String SERVER = System.getProperty("llm.server", "http://203.0.113.10");

    /**
     * Each endpoint is SERVER plus a fixed path, so moving the server changes all of them
     * together.
     */
    public static final String UPLOAD_FILE = SERVER + "/a/sys/user/oneFileUp";
    public static final String UPLOAD_IMAGE = SERVER + "/a/sys/office/save";
    public static final String LOGIN =  SERVER + "/a/login";
    /**
     * User-facing text for a failed load, shown with a retry action in CollectionUserActivity.
     */
    public static final String MSG = "加载失败，请重试";
    public static final String ALL_USERS = SERVER + "/a/sys/user/list";
    public static final String PACKAGE_TYPE = "type";
    public static final int    TYPE_OK = 111111;
    public static final String PARAMS_PICKER = "photo_picker_params";
    public static final String PATHS = "photo_picker_paths";
    public static final int    REQUEST_PREVIEW = 0X000000D8;
    /**
     * AuthenticationActivity starts for result with this value, so the caller's onActivityResult
     * sees request code 0.
     */
    public static final int    REQUEST_CODE = 0;
    public static final String EXTRA_RESULT = "select_result";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public static final int    REQUEST_SELECTED = 0x000000C9;
    public static final int    RESULT_OK = 1;
    public static final int    REQUEST_OK = 11;
    public static final int    REQUEST_TYPE = 11111;
    public static final int    REQUEST_CONTENT = 111;
    public static final int    CONTENT_OK = 1111;


}
