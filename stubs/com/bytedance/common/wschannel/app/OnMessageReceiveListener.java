// Stand-in for the frontier long-link SDK's listener (com.bytedance.common.wschannel.app.OnMessageReceiveListener).
package com.bytedance.common.wschannel.app;

import com.bytedance.common.wschannel.event.ConnectEvent;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import org.json.JSONObject;

public interface OnMessageReceiveListener {
    void onReceiveMsg(WsChannelMsg msg);

    void onReceiveConnectEvent(ConnectEvent event, JSONObject extra);
}
