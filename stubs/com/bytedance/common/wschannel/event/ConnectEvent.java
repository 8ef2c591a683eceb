// Stand-in for the frontier long-link SDK's state change (com.bytedance.common.wschannel.event.ConnectEvent).
package com.bytedance.common.wschannel.event;

public class ConnectEvent {
    public final ConnectionState connectionState;
    public final int channelId;

    public ConnectEvent(ConnectionState state, int channelId) {
        this.connectionState = state;
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        return "ConnectEvent{" + connectionState + "}";
    }
}
