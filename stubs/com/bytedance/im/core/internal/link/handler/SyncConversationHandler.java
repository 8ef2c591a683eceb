// Stand-in part of the IM SDK engine: the login sync of the user's conversations, and the
// server's conversation change pushes.
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.InitObserver;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.proto.IMCMD;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncConversationHandler extends IMBaseHandler<Boolean> {
    private final InitObserver observer;

    public SyncConversationHandler(InitObserver observer) {
        super(IMCMD.GET_CONVERSATION_LIST.getValue());
        this.observer = observer;
    }

    public void sync() {
        sendRequest(new JSONObject());
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        if (!isSuccess(item)) {
            IMLog.i("SyncConversationHandler", "sync failed: " + item);
            if (observer != null) {
                observer.onInboxInitMessageEnd(0, false);
            }
            return;
        }
        JSONArray list = item.getBody().optJSONArray("conversations");
        if (list == null && item.getBody().optJSONObject("conversation") != null) {
            list = new JSONArray().put(item.getBody().optJSONObject("conversation"));
        }
        for (int i = 0; list != null && i < list.length(); i++) {
            Conversation c = GetConversationInfoHandler.save(list.optJSONObject(i));
            if (c != null) {
                ConversationListModel.inst().onUpdateConversation(c, 0);
            }
        }
        if (observer != null) {
            observer.onInboxInitEnd(0);
            observer.onInitEnd();
        }
    }
}
