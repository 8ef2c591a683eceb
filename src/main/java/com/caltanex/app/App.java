package com.caltanex.app;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import org.litepal.LitePal;

/** The application: sets up the helpers that the screens use (utilcode's SP store, the LitePal cart store). */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        LitePal.initialize(this);
    }
}
