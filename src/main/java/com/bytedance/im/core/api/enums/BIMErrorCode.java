/*
 * Each error carries an int value and a short desc, and the values fall in ranges: 0 for success,
 * -1 for unknown, -1001 to -1005 for parameter, SDK, database and upload failures, -2000 to -2007
 * for server replies, and -3001 and -3002 for live groups.
 */
package com.bytedance.im.core.api.enums;

/**
 * Error codes handed to the SDK's callbacks. Server status codes map onto them through
 * getServerCommonErrorCode.
 */
public enum BIMErrorCode {
    UNKNOWN(-1, "unknown error"),
    BIM_OK(0, "ok"),
    BIM_PARAMETER_ERROR(-1001, "parameter error"),
    BIM_SDK_NOT_READY(-1002, "sdk not initialised"),
    BIM_DB_ERROR(-1003, "database error"),
    BIM_UPLOAD_FAILED(-1004, "upload failed"),
    BIM_UPLOAD_FILE_SIZE_OUT_LIMIT(-1005, "file size out of limit"),
    /**
     * -2000 is the general server error; the specific server codes count down from -2001.
     */
    BIM_SERVER_ERROR(-2000, "server error"),
    BIM_SERVER_NOT_LOGIN(-2001, "token invalid"),
    BIM_SERVER_NOT_MEMBER(-2002, "not a member of the conversation"),
    BIM_SERVER_CONVERSATION_NOT_EXIST(-2003, "conversation does not exist"),
    BIM_SERVER_ADD_MEMBER_IS_BLOCK(-2004, "member is blocked"),
    BIM_SERVER_ERROR_CREATE_CONVERSATION_MORE_THAN_LIMIT(-2005, "too many conversations"),
    BIM_SERVER_ERROR_CREATE_CONVERSATION_MEMBER_TOUCH_LIMIT(-2006, "too many members"),
    BIM_SERVER_NO_PERMISSION(-2007, "no permission"),
    BIM_LIVE_GROUP_ALREADY_JOIN(-3001, "already in the live group"),
    BIM_LIVE_GROUP_NOT_IN_GROUP(-3002, "not in the live group");

    private final int value;
    private final String desc;

    BIMErrorCode(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The server's status codes are the codes' values; any other code is UNKNOWN.
     */
    public static BIMErrorCode getServerCommonErrorCode(int code) {
        // The values are distinct, so at most one constant matches. For example, -2002 gives
        // BIM_SERVER_NOT_MEMBER, while 403 or -1006 give UNKNOWN.
        for (BIMErrorCode c : values()) {
            if (c.value == code) {
                return c;
            }
        }
        return UNKNOWN;
    }
}
