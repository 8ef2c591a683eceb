/*
 * Wire enum of command numbers for requests and pushes, grouped in numeric blocks: 1–14, 100,
 * 200–209, 300–305, 400, 500–502 and 2030–2040. fromValue maps a number back to its constant
 * through a hand-written switch, so each new constant needs both its declaration and a matching
 * case.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Commands of the IM server's requests and pushes.
 */
public enum IMCMD implements WireEnum {
    CHECK_TOKEN(1),
    GET_WS_CONFIG(2),
    GET_CONVERSATION_LIST(3),
    GET_CONVERSATION_INFO(4),
    CREATE_CONVERSATION(5),
    GET_CONVERSATION_MEMBERS(6),
    ADD_MEMBERS(7),
    REMOVE_MEMBERS(8),
    DISSOLVE_CONVERSATION(9),
    UPDATE_CONVERSATION_CORE_INFO(10),
    MARK_CONVERSATION_READ(11),
    DELETE_CONVERSATION(12),
    UPDATE_CONVERSATION_SETTING(13),
    SET_MEMBER_ROLE(14),
    /**
     * The numbers have gaps. 15 through 99 have no constant, and fromValue returns null for them.
     */
    SEND_MESSAGE(100),
    /**
     * This block runs through 209. 210 to 299 have no constant.
     */
    GET_MESSAGES(200),
    GET_MESSAGE_BY_ID(201),
    BATCH_GET_MESSAGE_BY_ID(202),
    RECALL_MESSAGE(203),
    DELETE_MESSAGE(204),
    MODIFY_MESSAGE(205),
    MODIFY_MESSAGE_PROPERTY(206),
    MARK_MESSAGE_READ(207),
    GET_MESSAGE_READ_RECEIPT(208),
    SEND_P2P_MESSAGE(209),
    JOIN_LIVE_GROUP(300),
    LEAVE_LIVE_GROUP(301),
    GET_LIVE_ONLINE_COUNT(302),
    GET_LIVE_MEMBER_INFO(303),
    UPDATE_LIVE_MEMBER(304),
    LIVE_PING(305),
    SET_USER_PROFILE(400),
    NEW_MSG_NOTIFY(500),
    CONVERSATION_CHANGE_NOTIFY(501),
    NEW_P2P_MSG_NOTIFY(502),
    /**
     * LoadPreviewHandler passes this constant's value, 2030, to its base handler.
     * NewPreviewMsgNotifyHandler registers under NEW_PREVIEW_MSG_NOTIFY, which is 2032.
     */
    PREVIEWER_MESSAGES_IN_CONVERSATION(2030),
    PREVIEWER_GET_CONVERSATION_INFO_LIST(2031),
    NEW_PREVIEW_MSG_NOTIFY(2032),
    /**
     * 2033 to 2039 have no constant, so the last entry jumps to 2040.
     */
    MARK_STRANGER_CONVERSATION_READ(2040);

    /**
     * Wire's enum adapter writes each constant as its getValue number and reads numbers back
     * through the same mapping.
     */
    public static final ProtoAdapter<IMCMD> ADAPTER = ProtoAdapter.newEnumAdapter(IMCMD.class);

    private final int value;

    IMCMD(int value) {
        this.value = value;
    }

    /**
     * Returns the constant for a listed number. For example, 206 gives MODIFY_MESSAGE_PROPERTY and
     * 305 gives LIVE_PING.
     */
    public static IMCMD fromValue(int value) {
        switch (value) {
            case 1:
                return CHECK_TOKEN;
            case 2:
                return GET_WS_CONFIG;
            case 3:
                return GET_CONVERSATION_LIST;
            case 4:
                return GET_CONVERSATION_INFO;
            case 5:
                return CREATE_CONVERSATION;
            case 6:
                return GET_CONVERSATION_MEMBERS;
            case 7:
                return ADD_MEMBERS;
            case 8:
                return REMOVE_MEMBERS;
            case 9:
                return DISSOLVE_CONVERSATION;
            case 10:
                return UPDATE_CONVERSATION_CORE_INFO;
            case 11:
                return MARK_CONVERSATION_READ;
            case 12:
                return DELETE_CONVERSATION;
            case 13:
                return UPDATE_CONVERSATION_SETTING;
            case 14:
                return SET_MEMBER_ROLE;
            case 100:
                return SEND_MESSAGE;
            case 200:
                return GET_MESSAGES;
            case 201:
                return GET_MESSAGE_BY_ID;
            case 202:
                return BATCH_GET_MESSAGE_BY_ID;
            case 203:
                return RECALL_MESSAGE;
            case 204:
                return DELETE_MESSAGE;
            case 205:
                return MODIFY_MESSAGE;
            case 206:
                return MODIFY_MESSAGE_PROPERTY;
            case 207:
                return MARK_MESSAGE_READ;
            case 208:
                return GET_MESSAGE_READ_RECEIPT;
            case 209:
                return SEND_P2P_MESSAGE;
            case 300:
                return JOIN_LIVE_GROUP;
            case 301:
                return LEAVE_LIVE_GROUP;
            case 302:
                return GET_LIVE_ONLINE_COUNT;
            case 303:
                return GET_LIVE_MEMBER_INFO;
            case 304:
                return UPDATE_LIVE_MEMBER;
            case 305:
                return LIVE_PING;
            case 400:
                return SET_USER_PROFILE;
            case 500:
                return NEW_MSG_NOTIFY;
            case 501:
                return CONVERSATION_CHANGE_NOTIFY;
            case 502:
                return NEW_P2P_MSG_NOTIFY;
            case 2030:
                return PREVIEWER_MESSAGES_IN_CONVERSATION;
            case 2031:
                return PREVIEWER_GET_CONVERSATION_INFO_LIST;
            case 2032:
                return NEW_PREVIEW_MSG_NOTIFY;
            case 2040:
                return MARK_STRANGER_CONVERSATION_READ;
            // Any unlisted number, such as 0, 15 or 2033, returns null instead of throwing, so
            // callers must check the result.
            default:
                return null;
        }
    }

    /**
     * Returns the number given in the constant's declaration, the same one fromValue accepts.
     */
    @Override
    public int getValue() {
        return value;
    }
}
