package com.bytedance.im.live.hanlder;

import android.os.SystemClock;

import com.bytedance.im.core.internal.link.handler.IMBaseHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.metric.ReceiverMsgMetricsModel;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.NewMessageNotify;
import com.bytedance.im.live.life.LiveLifeManager;

/**
 * A pushed message of a live group goes to the group's life manager (live messages are not
 * stored like other conversations' messages).
 */
public class LiveMessageNotifyHandler extends IMBaseHandler<Boolean> {
    private final LiveLifeManager manager;

    public LiveMessageNotifyHandler(LiveLifeManager manager) {
        super(IMCMD.NEW_MSG_NOTIFY.getValue());
        this.manager = manager;
    }

    @Override
    public void handleResponse(RequestItem item, Runnable doneCall) {
        NewMessageNotify notify = GsonUtil.GSON.fromJson(item.getBody().toString(), NewMessageNotify.class);
        long now = SystemClock.uptimeMillis();
        manager.onNotifyMessage(notify.message, new ReceiverMsgMetricsModel(now, now));
    }
}
