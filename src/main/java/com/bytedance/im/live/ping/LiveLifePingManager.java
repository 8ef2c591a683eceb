/*
 * Pings the server for one live group on a main-handler timer and after each reconnect, and turns
 * every reply into a PingInfo handed to a listener. The running flag gates both the rescheduling
 * in pingRunnable and every listener call. So pings flow only after startPing, and after stopPing
 * no further tick is posted and late replies are dropped. A successful reply carries the group's
 * last message and online count; a failed one carries neither.
 */
package com.bytedance.im.live.ping;

import com.bytedance.im.core.api.enums.BIMConnectStatus;
import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.JsonHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;

import org.json.JSONObject;

/**
 * Keeps a live group membership alive: pings the server every interval (and when the long link
 * comes back) and hears the group's last message and online count.
 */
public class LiveLifePingManager {
    public static final long PING_INTERVAL_MS = 30000;

    public enum PingStatus {
        PING_SUCCESS,
        PING_FAILED
    }

    public interface OnPingStatusChangedListener {
        void onPingStatusChanged(PingInfo pingInfo);
    }

    public static class PingInfo {
        private final PingStatus pingStatus;
        private final BIMMessage serverLastMessage;
        private final long onlineCount;

        public PingInfo(PingStatus pingStatus, BIMMessage serverLastMessage, long onlineCount) {
            this.pingStatus = pingStatus;
            this.serverLastMessage = serverLastMessage;
            this.onlineCount = onlineCount;
        }

        public PingStatus getPingStatus() {
            return pingStatus;
        }

        public BIMMessage getServerLastMessage() {
            return serverLastMessage;
        }

        public long getOnlineCount() {
            return onlineCount;
        }

        @Override
        public String toString() {
            return "PingInfo{" + pingStatus + ", online=" + onlineCount + "}";
        }
    }

    private final long conversationShortId;
    private final OnPingStatusChangedListener listener;
    private boolean running;
    /**
     * Each tick pings first and posts the next tick only if still running, so the chain repeats
     * every PING_INTERVAL_MS until stopPing.
     */
    private final Runnable pingRunnable = new Runnable() {
        @Override
        public void run() {
            ping();
            if (running) {
                IMClient.inst().getMainHandler().postDelayed(this, PING_INTERVAL_MS);
            }
        }
    };

    public LiveLifePingManager(long conversationShortId, OnPingStatusChangedListener listener) {
        this.conversationShortId = conversationShortId;
        this.listener = listener;
    }

    public void startPing() {
        running = true;
        // The first ping waits one full interval (30000 ms); none is sent at start.
        IMClient.inst().getMainHandler().postDelayed(pingRunnable, PING_INTERVAL_MS);
    }

    public void stopPing() {
        running = false;
        // Both steps matter: removing the posted tick stops the pending one, and clearing running
        // stops a tick already running from posting again.
        IMClient.inst().getMainHandler().removeCallbacks(pingRunnable);
    }

    public void onConnectStatusChanged(BIMConnectStatus status) {
        if (running && status == BIMConnectStatus.BIM_CONNECT_STATUS_CONNECTED) {
            // A reconnect pings at once without touching the timer, so the next scheduled tick
            // still comes at its own time.
            ping();
        }
    }

    private void ping() {
        new JsonHandler<PingInfo>(IMCMD.LIVE_PING.getValue(), new IRequestListener<PingInfo>() {
            @Override
            public void onSuccess(PingInfo info) {
                if (running) {
                    listener.onPingStatusChanged(info);
                }
            }

            @Override
            public void onFailure(IMError error) {
                if (running) {
                    // A failure reports a null last message and an online count of 0.
                    listener.onPingStatusChanged(new PingInfo(PingStatus.PING_FAILED, null, 0));
                }
            }
        }, new JsonHandler.BodyReader<PingInfo>() {
            @Override
            public PingInfo read(RequestItem item) throws Exception {
                JSONObject last = item.getBody().optJSONObject("last_message");
                // With no last_message in the reply, an empty built Message is wrapped, so a
                // successful PingInfo never has a null BIMMessage.
                Message m = last == null ? new Message.Builder().build()
                        : ConvertUtils.convert(GsonUtil.GSON.fromJson(last.toString(), MessageBody.class));
                // optLong gives 0 when online_count is absent.
                return new PingInfo(PingStatus.PING_SUCCESS, new BIMMessage(m), item.getBody().optLong("online_count"));
            }
        }).send(JsonHandler.body("conversation_short_id", conversationShortId));
    }
}
