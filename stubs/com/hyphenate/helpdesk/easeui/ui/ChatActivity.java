// Stand-in for the Easemob kefu-easeui chat screen (see com.hyphenate.chat.ChatClient): no customer-service server
// can be had, so it only names the conversation that IntentBuilder asked for.
package com.hyphenate.helpdesk.easeui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("titleName"));
        TextView tv = new TextView(this);
        tv.setText(getIntent().getStringExtra("titleName") + " " + getIntent().getStringExtra("imNumber"));
        setContentView(tv);
    }
}
