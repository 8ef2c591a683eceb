// Stand-in for the Easemob kefu-easeui IntentBuilder (see com.hyphenate.chat.ChatClient): the chat screen is not
// rebuilt, so the intent names the chat with its extras and no component.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.helpdesk.model.ContentFactory;

public class IntentBuilder {
    private final Intent intent = new Intent("com.hyphenate.helpdesk.CHAT");

    public IntentBuilder(Context context) {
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
