// Stand-in for the IM UI kit's chat screen (Volcengine IM UI kit), in its plainest form: the conversation's
// messages, oldest first, as "sender: text", and a line that sends a text, all through BIMClient.
package com.bytedance.im.ui.message;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.im.core.api.BIMClient;
import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.interfaces.BIMMessageListener;
import com.bytedance.im.core.api.interfaces.BIMResultCallback;
import com.bytedance.im.core.api.interfaces.BIMSendCallback;
import com.bytedance.im.core.api.model.BIMConversation;
import com.bytedance.im.core.api.model.BIMGetMessageOption;
import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.core.api.model.BIMMessageListResult;
import com.bytedance.im.core.api.model.BIMMessageReadReceipt;
import com.bytedance.im.core.api.model.BIMReadReceipt;
import com.bytedance.im.ui.BIMUIClient;
import com.bytedance.im.ui.R;
import com.bytedance.im.ui.api.BIMUserProvider;
import com.bytedance.im.ui.conversation.BIMConversationListView;
import com.bytedance.im.ui.utils.BIMUINameUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Draws each message of the opened conversation as one plain text line, and loads only the first
 * 50 history messages. The history load, the listener and the send callback all pass through show.
 * It drops messages of other conversations and, by uuid in shown, any already drawn, so a sent
 * message reported twice appears once. Recall, delete, update and read-receipt events have empty
 * bodies in this stub, so a line never changes once drawn.
 */
public class BIMMessageActivity extends Activity {

    public static final String CONVERSATION_ID = "conversation_id";

    private String conversationId;
    private LinearLayout list;
    private final Set<String> shown = new HashSet<>();

    private final BIMMessageListener listener = new BIMMessageListener() {
        @Override
        public void onReceiveMessage(BIMMessage message) {
            show(message);
        }

        @Override
        public void onSendMessage(BIMMessage message) {
            show(message);
        }

        @Override
        public void onRecallMessage(BIMMessage message) {
        }

        @Override
        public void onDeleteMessage(BIMMessage message) {
        }

        @Override
        public void onUpdateMessage(BIMMessage message) {
        }

        @Override
        public void onReceiveMessagesReadReceipt(List<BIMMessageReadReceipt> receiptList) {
        }

        @Override
        public void onReceiveReadReceipt(List<BIMReadReceipt> receiptList) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bim_ui_message_activity);
        conversationId = getIntent().getStringExtra(CONVERSATION_ID);
        list = findViewById(R.id.bim_message_list);
        TextView title = findViewById(R.id.bim_message_title);
        EditText input = findViewById(R.id.bim_message_input);
        BIMClient.getInstance().getConversation(conversationId, new BIMResultCallback<BIMConversation>() {
            @Override
            public void onSuccess(BIMConversation conversation) {
                title.setText(BIMConversationListView.nameOf(conversation));
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                title.setText(conversationId);
            }
        });
        BIMClient.getInstance().addMessageListener(listener);
        BIMGetMessageOption option = new BIMGetMessageOption.Builder().limit(50).needServer(true).build();
        BIMClient.getInstance().getHistoryMessageList(conversationId, option, new BIMResultCallback<BIMMessageListResult>() {
            @Override
            public void onSuccess(BIMMessageListResult result) {
                List<BIMMessage> messages = new ArrayList<>(result.getMessageList());
                messages.sort((a, b) -> Long.compare(a.getCreatedTime(), b.getCreatedTime()));
                for (BIMMessage message : messages) show(message);
            }

            @Override
            public void onFailed(BIMErrorCode code) {
            }
        });
        findViewById(R.id.bim_message_send).setOnClickListener(v -> {
            String text = input.getText().toString();
            if (TextUtils.isEmpty(text.trim())) return;
            BIMClient.getInstance().sendMessage(BIMClient.getInstance().createTextMessage(text), conversationId, new BIMSendCallback() {
                @Override
                public void onSuccess(BIMMessage message) {
                    input.setText("");
                    show(message);
                }

                @Override
                public void onError(BIMMessage message, BIMErrorCode code) {
                    input.setError(code.getDesc());
                }
            });
        });
    }

    @Override
    protected void onDestroy() {
        BIMClient.getInstance().removeMessageListener(listener);
        super.onDestroy();
    }

    /** Adds a message of this conversation once, on the main thread. */
    private void show(BIMMessage message) {
        if (!TextUtils.equals(conversationId, message.getConversationID())) return;
        runOnUiThread(() -> {
            if (!shown.add(message.getUuid())) return;
            BIMUserProvider users = BIMUIClient.getInstance().getUserProvider();
            long sender = message.getSenderUID();
            String name = users == null ? String.valueOf(sender) : BIMUINameUtils.getShowNickName(users.getUserInfo(sender));
            TextView line = new TextView(this);
            line.setText(name + ": " + message.getHint());
            list.addView(line);
        });
    }
}
