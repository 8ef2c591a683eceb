// Stand-in for the IM UI kit's entry point (com.bytedance.im.ui.BIMUIClient, Volcengine IM UI kit): starts the
// IM client, knows the app's users, creates conversations and messages and opens the kit's chat, all through
// BIMClient.
package com.bytedance.im.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bytedance.im.core.api.BIMClient;
import com.bytedance.im.core.api.interfaces.BIMConnectListener;
import com.bytedance.im.core.api.interfaces.BIMResultCallback;
import com.bytedance.im.core.api.interfaces.BIMSendCallback;
import com.bytedance.im.core.api.model.BIMConversation;
import com.bytedance.im.core.api.model.BIMGroupInfo;
import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.core.api.model.BIMSDKConfig;
import com.bytedance.im.core.model.inner.msg.BaseCustomElement;
import com.bytedance.im.ui.api.BIMUserProvider;
import com.bytedance.im.ui.message.BIMMessageActivity;
import com.bytedance.im.ui.message.adapter.ui.custom.BIMGroupNotifyElement;
import com.google.gson.Gson;

import java.util.List;

/**
 * Hands its IM calls to the BIMClient singleton and keeps only the user provider and the
 * ModuleStarter itself, in the one instance that getInstance returns. The conversation list and
 * the chat screen read names through getUserProvider, so setUserProvider must run before they show
 * anything, or they print raw user ids instead.
 */
public class BIMUIClient {

    private static final BIMUIClient instance = new BIMUIClient();

    /** Opens the kit's screens. */
    public static class ModuleStarter {
        /** The chat of this conversation. */
        public void startMessageModule(Context context, String conversationId) {
            Intent intent = new Intent(context, BIMMessageActivity.class);
            intent.putExtra(BIMMessageActivity.CONVERSATION_ID, conversationId);
            if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private final ModuleStarter moduleStarter = new ModuleStarter();
    private final Gson gson = new Gson();
    private BIMUserProvider userProvider;

    public static BIMUIClient getInstance() {
        return instance;
    }

    public void init(Application application, int appId, BIMSDKConfig config) {
        init(application, appId, 0, null, config);
    }

    /** Starts the IM client and registers the kit's own message types. */
    public void init(Application application, int appId, int env, String swimlane, BIMSDKConfig config) {
        BIMClient.getInstance().initSDK(application, appId, config, env, swimlane);
        BIMClient.getInstance().registerMessageElement(BIMGroupNotifyElement.TYPE, BIMGroupNotifyElement.class);
    }

    public void logout() {
        BIMClient.getInstance().logout();
    }

    public void setUserProvider(BIMUserProvider userProvider) {
        this.userProvider = userProvider;
    }

    public BIMUserProvider getUserProvider() {
        return userProvider;
    }

    public ModuleStarter getModuleStarter() {
        return moduleStarter;
    }

    public void createSingleConversation(Long uid, BIMResultCallback<BIMConversation> callback) {
        BIMClient.getInstance().createSingleConversation(uid, callback);
    }

    public void createGroupConversation(BIMGroupInfo groupInfo, List<Long> uidList, BIMResultCallback<BIMConversation> callback) {
        BIMClient.getInstance().createGroupConversation(groupInfo, uidList, callback);
    }

    /** A custom message carrying the element as its JSON. */
    public BIMMessage createCustomMessage(BaseCustomElement element) {
        return BIMClient.getInstance().createCustomMessage(gson.toJson(element));
    }

    public void sendMessage(BIMMessage message, String conversationId, BIMSendCallback callback) {
        BIMClient.getInstance().sendMessage(message, conversationId, callback);
    }

    public void addConnectListenerListener(BIMConnectListener listener) {
        BIMClient.getInstance().addConnectListener(listener);
    }
}
