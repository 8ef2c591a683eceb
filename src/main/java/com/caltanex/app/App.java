package com.caltanex.app;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ss.ugc.android.editor.main.init.CKEditorInitializer;
import com.volcengine.ckbase.singleton.AppSingleton;

import org.litepal.LitePal;

/** The application: sets up the helpers that the screens use (utilcode's SP store, the LitePal cart store, Fresco's image views) and the video editor. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        LitePal.initialize(this);
        Fresco.initialize(this);
        AppSingleton.INSTANCE.bindInstance(this);
        CKEditorInitializer.INSTANCE.init(this);
    }
}
