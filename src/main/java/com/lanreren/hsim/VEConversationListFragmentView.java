package com.lanreren.hsim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.bytedance.im.ui.conversation.BIMConversationListView;

/**
 * The UI kit's conversation list as a view that a uni-app component can host: built once its Activity is
 * known, read again when a chat opened from it closes.
 */
public class VEConversationListFragmentView extends FrameLayout {

    private BIMConversationListView conversationListView;

    public VEConversationListFragmentView(Context context) {
        super(context);
    }

    public void onCreateView(Activity activity) {
        conversationListView = new BIMConversationListView(activity);
        addView(conversationListView);
        conversationListView.refresh();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BIMConversationListView.REQUEST_CODE_CHAT && conversationListView != null) {
            conversationListView.refresh();
        }
    }
}
