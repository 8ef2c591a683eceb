// Stand-in for the Easemob kefu-easeui IntentBuilder (see com.hyphenate.chat.ChatClient): an intent for the chat
// screen (its stand-in, ChatActivity) with the conversation's extras.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.helpdesk.easeui.ui.ChatActivity;
import com.hyphenate.helpdesk.model.ContentFactory;

public class IntentBuilder {
    private final Intent intent;

    public IntentBuilder(Context context) {
        intent = new Intent(context, ChatActivity.class);
    }

    public IntentBuilder setTitleName(String title) {
        intent.putExtra("titleName", title);
        return this;
    }

    public IntentBuilder setServiceIMNumber(String number) {
        intent.putExtra("imNumber", number);
        return this;
    }

    public IntentBuilder setVisitorInfo(ContentFactory.VisitorInfo info) {
        return this;
    }

    public Intent build() {
        return intent;
    }
}
