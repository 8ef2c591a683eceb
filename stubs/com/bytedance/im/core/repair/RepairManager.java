// Stand-in for the IM SDK engine's gap repair (com.bytedance.im.core.repair.RepairManager): a
// conversation whose stored indexes have a hole gets the missing messages pulled.
package com.bytedance.im.core.repair;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.service.model.LoadOlderMessageResult;

public class RepairManager {
    public static void checkConversationMsg(String conversationId) {
        IMHandlerCenter.inst().loadHistoryMessage(conversationId, null, new IRequestListener<LoadOlderMessageResult>() {
            @Override
            public void onSuccess(LoadOlderMessageResult result) {
            }

            @Override
            public void onFailure(IMError error) {
            }
        });
    }
}
