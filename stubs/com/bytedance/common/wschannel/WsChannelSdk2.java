// Stand-in for the frontier long-link SDK (com.bytedance.common.wschannel.WsChannelSdk2): registers a
// channel, which connects at once.
package com.bytedance.common.wschannel;

import android.content.Context;

import com.bytedance.common.wschannel.app.OnMessageReceiveListener;

public class WsChannelSdk2 {
    public static WsChannel registerChannel(Context context, ChannelInfo info, OnMessageReceiveListener listener) {
        WsChannel channel = new WsChannel(info, listener);
        channel.start();
        return channel;
    }
}
