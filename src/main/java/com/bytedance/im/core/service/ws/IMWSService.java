package com.bytedance.im.core.service.ws;

import com.bytedance.im.core.service.ExpandService;
import com.bytedance.im.core.service.interfaces.IMCommonCallback;
import com.bytedance.im.core.service.interfaces.IMCommonListener;

import java.util.Map;

/**
 * The long link to the IM server: connect, send, and the messages and state changes it delivers.
 */
public interface IMWSService extends ExpandService {
    int getConnectStatus();

    void sendMsg(int type, long requestId, String uri, byte[] data, Map<String, String> ext);

    void setOnGetMsgListener(OnGetMsgListener listener);

    void connect(WSParameter wsParameter, IMCommonCallback<Boolean> callback);

    void setConnectChangedListener(IMCommonListener<Integer> listener);

    boolean isConnect();
}
