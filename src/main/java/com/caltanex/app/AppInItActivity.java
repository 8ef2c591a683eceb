package com.caltanex.app;

import android.content.Intent;
import android.os.Bundle;

import com.caltanex.app.newhjswapp.activitynew.FirstNewActivity;

/** The launcher: leads to the tab shell. LoginActivity comes back here after a login. */
public class AppInItActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, FirstNewActivity.class));
        finish();
    }
}
