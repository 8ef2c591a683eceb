// Stand-in for the IM UI kit's conversation list (Volcengine IM UI kit), in its plainest form: one row a
// conversation, its name and its last message, newest first; a tap opens the kit's chat.
package com.bytedance.im.ui.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.im.core.api.BIMClient;
import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.interfaces.BIMResultCallback;
import com.bytedance.im.core.api.model.BIMConversation;
import com.bytedance.im.core.api.model.BIMConversationListResult;
import com.bytedance.im.ui.BIMUIClient;
import com.bytedance.im.ui.R;
import com.bytedance.im.ui.api.BIMUserProvider;
import com.bytedance.im.ui.message.BIMMessageActivity;
import com.bytedance.im.ui.utils.BIMUINameUtils;

public class BIMConversationListView extends LinearLayout {

    /** The request code of a chat opened from the list: the list is read again when it closes. */
    public static final int REQUEST_CODE_CHAT = 2001;

    public BIMConversationListView(Context context) {
        super(context);
        setId(R.id.bim_conversation_list);
        setOrientation(VERTICAL);
    }

    /** Reads the first page of conversations from the IM client and shows them. */
    public void refresh() {
        BIMClient.getInstance().getConversationList(0, 50, new BIMResultCallback<BIMConversationListResult>() {
            @Override
            public void onSuccess(BIMConversationListResult result) {
                removeAllViews();
                for (BIMConversation conversation : result.getConversationList()) addRow(conversation);
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                removeAllViews();
            }
        });
    }

    private void addRow(BIMConversation conversation) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.bim_ui_conversation_item, this, false);
        ((TextView) row.findViewById(R.id.bim_conversation_name)).setText(nameOf(conversation));
        ((TextView) row.findViewById(R.id.bim_conversation_last_msg)).setText(
                conversation.getLastMessage() == null ? "" : conversation.getLastMessage().getHint());
        row.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), BIMMessageActivity.class);
            intent.putExtra(BIMMessageActivity.CONVERSATION_ID, conversation.getConversationID());
            ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_CHAT);
        });
        addView(row);
    }

    /** A group's name, else the other user's name in a one-to-one chat. */
    public static String nameOf(BIMConversation conversation) {
        if (!TextUtils.isEmpty(conversation.getName())) return conversation.getName();
        BIMUserProvider users = BIMUIClient.getInstance().getUserProvider();
        long other = conversation.getOppositeUserID();
        if (other <= 0) return conversation.getConversationID();
        return users == null ? String.valueOf(other) : BIMUINameUtils.getShowNickName(users.getUserInfo(other));
    }
}
