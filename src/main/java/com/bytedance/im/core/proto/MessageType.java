/*
 * Wire enum of message content types, each bound to a fixed protobuf number from 10001 to 10011
 * rather than to its ordinal.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Message content types; BIMMessageType uses the same values.
 */
public enum MessageType implements WireEnum {
    /**
     * The values run consecutively from 10001. A new type needs its own number here and a matching
     * case in fromValue.
     */
    MESSAGE_TYPE_TEXT(10001),
    MESSAGE_TYPE_STREAM_TEXT(10002),
    MESSAGE_TYPE_IMAGE(10003),
    MESSAGE_TYPE_AUDIO(10004),
    MESSAGE_TYPE_VIDEO(10005),
    MESSAGE_TYPE_FILE(10006),
    MESSAGE_TYPE_LOCATION(10007),
    MESSAGE_TYPE_CUSTOM(10008),
    MESSAGE_TYPE_SYSTEM(10009),
    MESSAGE_TYPE_CUSTOM_P2P(10010),
    MESSAGE_TYPE_COMMAND(10011);

    /**
     * Wire builds this adapter on getValue, so the encoded form is the 100xx number, not the
     * declaration order.
     */
    public static final ProtoAdapter<MessageType> ADAPTER = ProtoAdapter.newEnumAdapter(MessageType.class);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    /**
     * Looks numbers up by explicit cases rather than by ordinal. For example, 10003 yields
     * MESSAGE_TYPE_IMAGE, while anything outside 10001 to 10011, including 0, yields null.
     */
    public static MessageType fromValue(int value) {
        switch (value) {
            case 10001:
                return MESSAGE_TYPE_TEXT;
            case 10002:
                return MESSAGE_TYPE_STREAM_TEXT;
            case 10003:
                return MESSAGE_TYPE_IMAGE;
            case 10004:
                return MESSAGE_TYPE_AUDIO;
            case 10005:
                return MESSAGE_TYPE_VIDEO;
            case 10006:
                return MESSAGE_TYPE_FILE;
            case 10007:
                return MESSAGE_TYPE_LOCATION;
            case 10008:
                return MESSAGE_TYPE_CUSTOM;
            case 10009:
                return MESSAGE_TYPE_SYSTEM;
            case 10010:
                return MESSAGE_TYPE_CUSTOM_P2P;
            case 10011:
                return MESSAGE_TYPE_COMMAND;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
