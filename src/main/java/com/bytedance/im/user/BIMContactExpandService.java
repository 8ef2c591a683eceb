/*
 * Plugs into the SDK as an expand service whose lifecycle hooks do nothing, and offers one call
 * that sets the current user's nickname on the server. The request carries only nick_name. The
 * reply's profile object is turned into a BIMUserFullInfo for the callback, and a failure is
 * mapped to a common error code through BIMErrorCode.
 */
package com.bytedance.im.user;

import android.app.Application;

import com.bytedance.im.core.api.interfaces.BIMResultCallback;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.JsonHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.service.ExpandService;
import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.im.user.api.model.BIMUserFullInfo;

import org.json.JSONObject;

/**
 * The current user's profile on the server.
 */
public class BIMContactExpandService implements ExpandService {
    @Override
    public void init(Application app, IMAccessor accessor) {
    }

    @Override
    public void unInit(Application app) {
    }

    @Override
    public void onLogin(Application app, long uid) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onConfigReady(String config) {
    }

    /**
     * The callback is used on both the success and failure paths without a null check, so it must
     * not be null.
     */
    public void setUserSelfNickName(String nickName, final BIMResultCallback<BIMUserFullInfo> callback) {
        new JsonHandler<BIMUserFullInfo>(IMCMD.SET_USER_PROFILE.getValue(), new IRequestListener<BIMUserFullInfo>() {
            @Override
            public void onSuccess(BIMUserFullInfo info) {
                callback.onSuccess(info);
            }

            @Override
            public void onFailure(IMError error) {
                callback.onFailed(BIMErrorCode.getServerCommonErrorCode(error.getCode()));
            }
        }, new JsonHandler.BodyReader<BIMUserFullInfo>() {
            @Override
            public BIMUserFullInfo read(RequestItem item) throws Exception {
                // getJSONObject throws when profile is missing, while the optLong and optString
                // reads below fall back to 0 and an empty string for missing fields.
                JSONObject p = item.getBody().getJSONObject("profile");
                return new BIMUserFullInfo(p.optLong("uid"), p.optString("nick_name"), p.optString("portrait_url"));
            }
        }).send(JsonHandler.body("nick_name", nickName));
    }
}
