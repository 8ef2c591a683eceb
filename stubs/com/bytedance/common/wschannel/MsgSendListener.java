// Stand-in for the frontier long-link SDK's send result (com.bytedance.common.wschannel.MsgSendListener).
package com.bytedance.common.wschannel;

import com.bytedance.common.wschannel.model.WsChannelMsg;

public interface MsgSendListener {
    void onSendResult(WsChannelMsg msg, boolean success);
}
