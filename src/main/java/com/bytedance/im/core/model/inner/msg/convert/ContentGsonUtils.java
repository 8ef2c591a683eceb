/*
 * Converts message content elements to and from JSON, picking the element class from the numeric
 * message type. Text, streamed text and location content is parsed with the shared Gson instance,
 * and custom types go through the message manager's decoder. Image, video, audio and file elements
 * are built from the attachment list and ignore the JSON. Both directions log and absorb failures
 * instead of throwing.
 */
package com.bytedance.im.core.model.inner.msg.convert;

import android.util.Log;

import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.BIMAttachment;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.inner.msg.BIMAudioElement;
import com.bytedance.im.core.model.inner.msg.BIMBaseElement;
import com.bytedance.im.core.model.inner.msg.BIMCustomElement;
import com.bytedance.im.core.model.inner.msg.BIMFileElement;
import com.bytedance.im.core.model.inner.msg.BIMImageElement;
import com.bytedance.im.core.model.inner.msg.BIMPoiElement;
import com.bytedance.im.core.model.inner.msg.BIMTextElement;
import com.bytedance.im.core.model.inner.msg.BIMTextStreamElement;
import com.bytedance.im.core.model.inner.msg.BIMVideoElement;
import com.bytedance.im.core.proto.MessageType;
import com.bytedance.im.core.service.manager.BIMMessageManager;
import com.google.gson.Gson;

import java.util.List;

public class ContentGsonUtils {
    private static final String TAG = "ContentGsonUtils";

    /**
     * One shared, publicly reassignable Gson instance serves both directions.
     */
    public static Gson gson = new Gson();

    /**
     * Serialization errors are logged and give an empty string rather than an exception.
     */
    public static String toJson(BIMBaseElement content) {
        String json = "";
        try {
            json = gson.toJson(content);
        } catch (Exception e) {
            IMLog.i(TAG, "toJson() error: " + Log.getStackTraceString(e));
        }
        return json;
    }

    /**
     * Never returns null: every branch yields an element, falling back to a plain BIMBaseElement.
     * A type not matched below, such as an unknown value, is parsed into BIMBaseElement itself.
     */
    public static BIMBaseElement fromJson(Message message, int type, String json, List<BIMAttachment> attachmentList) {
        Class<? extends BIMBaseElement> contentCls = BIMBaseElement.class;
        if (type == MessageType.MESSAGE_TYPE_TEXT.getValue()) {
            contentCls = BIMTextElement.class;
        } else if (type == MessageType.MESSAGE_TYPE_STREAM_TEXT.getValue()) {
            contentCls = BIMTextStreamElement.class;
        } else if (type == MessageType.MESSAGE_TYPE_LOCATION.getValue()) {
            contentCls = BIMPoiElement.class;
        } else if (type == MessageType.MESSAGE_TYPE_CUSTOM.getValue() || type == MessageType.MESSAGE_TYPE_CUSTOM_P2P.getValue()) {
            // A null decode result becomes an empty custom element without the raw JSON; a
            // successful result also keeps the raw JSON through setData.
            BIMCustomElement customContent = BIMMessageManager.getInstance().decode(json);
            if (customContent == null) {
                IMLog.i(TAG, "customElement is null! messageType: " + type + " json: " + json);
                customContent = new BIMCustomElement();
            } else {
                customContent.setData(json);
            }
            return customContent;
        } else if (type == MessageType.MESSAGE_TYPE_IMAGE.getValue()) {
            return new BIMImageElement(message, attachmentList);
        } else if (type == MessageType.MESSAGE_TYPE_VIDEO.getValue()) {
            return new BIMVideoElement(message, attachmentList);
        } else if (type == MessageType.MESSAGE_TYPE_AUDIO.getValue()) {
            return new BIMAudioElement(message, attachmentList);
        } else if (type == MessageType.MESSAGE_TYPE_FILE.getValue()) {
            return new BIMFileElement(message, attachmentList);
        }
        // Gson returns null for null or empty input and throws on malformed JSON; both cases end
        // in a new BIMBaseElement.
        BIMBaseElement content = null;
        try {
            content = gson.fromJson(json, contentCls);
        } catch (Exception e) {
            IMLog.i(TAG, "fromJson() error: " + Log.getStackTraceString(e));
        }
        if (content == null) {
            content = new BIMBaseElement();
        }
        return content;
    }

}
