// Stand-in for the IM SDK engine's long-link config (com.bytedance.im.core.net.ws.WSConfigHelper).
package com.bytedance.im.core.net.ws;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.GetWSConfigHandler;

public class WSConfigHelper {
    public void getWSConfig(IRequestListener<GetWSConfigHandler.WSConfig> listener) {
        new GetWSConfigHandler(listener).get();
    }
}
