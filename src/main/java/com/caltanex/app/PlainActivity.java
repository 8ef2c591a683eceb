package com.caltanex.app;

import android.os.Bundle;
import android.widget.TextView;

/** The plain form of a screen that the repo lacks: its title and the extras that identify what it shows. */
public class PlainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder(getClass().getSimpleName());
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            for (String key : extras.keySet()) text.append('\n').append(key).append(": ").append(extras.get(key));
        TextView tv = new TextView(this);
        tv.setId(R.id.tvPlainContent);
        tv.setText(text);
        setContentView(tv);
    }
}
