// Stand-in for the IM SDK engine's bridge to the app (com.bytedance.im.core.client.AbsImClientBridge):
// identity, transport (long link and HTTP) and the engine's events, implemented by the app.
package com.bytedance.im.core.client;

import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.service.net.http.HttpCallback;
import com.bytedance.im.core.service.net.http.HttpRequest;
import com.bytedance.im.core.service.net.http.HttpStreamRequest;

import java.io.InputStream;
import java.util.List;

public abstract class AbsImClientBridge {
    public abstract long getUid();

    public abstract String getToken();

    public abstract String getDeviceId();

    public abstract int getAppId();

    public abstract int getImAppId();

    public abstract String getSecUid();

    public abstract boolean isMainProcess();

    public abstract boolean isNetAvailable();

    public abstract boolean isWsConnected();

    public abstract void send(int cmd, long seqID, String method, byte[] data);

    public abstract void sendHttp(HttpRequest request, HttpCallback callback);

    public abstract InputStream sendHttpStream(HttpStreamRequest request);

    public abstract void onIMInitResult(int imInitPullType, int result);

    public abstract void onIMInitPageResult(int result, long startTime, long endTime);

    public abstract void onPullRecentMsg(int pullType, String uuid, int pullCount);

    public abstract void onPullMsg(int inboxType, int type);

    public abstract void onGlobalPulling(int inboxType, int result);

    public abstract void onTokenInvalid(int server);

    public abstract void onLocalPush(List<Message> messages);

    public abstract void logRequest(RequestItem item);

    public abstract boolean canShowConversation(Conversation conversation);

    public abstract IExtendMsgHandler getExtendMsgHandler();

    public abstract boolean forbidGetConfig();

    public abstract boolean forbidReportUnreadCount();

    public abstract boolean forbidReportMetrics();
}
