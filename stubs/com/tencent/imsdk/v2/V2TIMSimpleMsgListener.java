// Stand-in for Tencent IM's simple message listener (com.tencent.imsdk.v2.V2TIMSimpleMsgListener,
// imsdk-plus): group text and custom messages received.
package com.tencent.imsdk.v2;

public abstract class V2TIMSimpleMsgListener {

    public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
    }

    public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
    }
}
