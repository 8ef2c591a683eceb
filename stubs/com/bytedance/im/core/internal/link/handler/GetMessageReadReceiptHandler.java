// Stand-in for the IM SDK engine's read receipt query (com.bytedance.im.core.internal.link.handler.GetMessageReadReceiptHandler).
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.core.api.model.BIMMessageReadReceipt;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.proto.IMCMD;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetMessageReadReceiptHandler {
    private final IRequestListener<List<BIMMessageReadReceipt>> listener;

    public GetMessageReadReceiptHandler(IRequestListener<List<BIMMessageReadReceipt>> listener) {
        this.listener = listener;
    }

    private static List<Long> longs(JSONArray a) {
        List<Long> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            l.add(a.optLong(i));
        }
        return l;
    }

    public void get(List<BIMMessage> messages) {
        JSONArray ids = new JSONArray();
        String cid = null;
        for (BIMMessage m : messages) {
            ids.put(m.getServerMsgId());
            cid = m.getConversationID();
        }
        new JsonHandler<List<BIMMessageReadReceipt>>(IMCMD.GET_MESSAGE_READ_RECEIPT.getValue(), listener, new JsonHandler.BodyReader<List<BIMMessageReadReceipt>>() {
            @Override
            public List<BIMMessageReadReceipt> read(RequestItem item) throws Exception {
                List<BIMMessageReadReceipt> list = new ArrayList<>();
                JSONArray a = item.getBody().optJSONArray("receipts");
                for (int i = 0; a != null && i < a.length(); i++) {
                    JSONObject r = a.optJSONObject(i);
                    list.add(new BIMMessageReadReceipt(r.optLong("server_message_id"), longs(r.optJSONArray("read")), longs(r.optJSONArray("unread"))));
                }
                return list;
            }
        }).send(JsonHandler.body("conversation_id", cid, "server_message_ids", ids));
    }
}
