/*
 * Sends a CHECK_TOKEN command with a JSON body of uid, app id and token. The server's is_matched
 * flag becomes either success or a not-logged-in error on the given callback. Request failures are
 * mapped through the common server error codes instead.
 */
package com.bytedance.im.core.service;

import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.interfaces.BIMSimpleCallback;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.JsonHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.proto.CheckTokenRequestBody;
import com.bytedance.im.core.proto.IMCMD;

/**
 * Asks the server whether the token belongs to the user (CheckTokenRequestBody); a token that does
 * not match is refused with BIM_SERVER_NOT_LOGIN.
 */
public class BIMLoginCheckService {
    public void checkToken(long uid, String token, final BIMSimpleCallback callback) {
        // The app id comes from the running IMClient bridge, so IMClient must be set up before
        // this method is called.
        CheckTokenRequestBody body = new CheckTokenRequestBody(uid, IMClient.inst().getBridge().getAppId());
        new JsonHandler<Boolean>(IMCMD.CHECK_TOKEN.getValue(), new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean matched) {
                // optBoolean returns false when is_matched is missing as well as when it is false,
                // and both cases take the failure branch.
                if (matched) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(BIMErrorCode.BIM_SERVER_NOT_LOGIN);
                }
            }

            @Override
            public void onFailure(IMError error) {
                callback.onFailed(BIMErrorCode.getServerCommonErrorCode(error.getCode()));
            }
        }, new JsonHandler.BodyReader<Boolean>() {
            @Override
            public Boolean read(RequestItem item) throws Exception {
                return item.getBody().optBoolean("is_matched");
            }
        }).send(JsonHandler.body("uid", body.uid, "app_id", body.app_id, "token", token));
    }
}
