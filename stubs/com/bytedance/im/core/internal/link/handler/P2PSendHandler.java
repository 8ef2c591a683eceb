// Stand-in for the IM SDK engine's peer-to-peer (unsaved) message send (com.bytedance.im.core.internal.link.handler.P2PSendHandler).
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.interfaces.BIMSimpleCallback;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.IMCMD;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class P2PSendHandler {
    private final BIMSimpleCallback callback;

    public P2PSendHandler(BIMSimpleCallback callback) {
        this.callback = callback;
    }

    public void sendP2PMessage(Message message, Conversation conversation, List<Long> receiverIds) {
        message.buildConversation(conversation);
        JSONObject body;
        try {
            body = new JSONObject(GsonUtil.GSON.toJson(ConvertUtils.toBody(message)));
            body.put("receivers", receiverIds == null ? new JSONArray() : new JSONArray(receiverIds));
        } catch (Exception e) {
            callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
            return;
        }
        new JsonHandler<Boolean>(IMCMD.SEND_P2P_MESSAGE.getValue(), new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(IMError error) {
                if (callback != null) {
                    callback.onFailed(BIMErrorCode.getServerCommonErrorCode(error.getCode()));
                }
            }
        }, new JsonHandler.BodyReader<Boolean>() {
            @Override
            public Boolean read(RequestItem item) throws Exception {
                return true;
            }
        }).send(body);
    }
}
