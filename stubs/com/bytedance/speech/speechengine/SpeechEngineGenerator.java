// Stand-in for the speech SDK's com.bytedance.speech.speechengine.SpeechEngineGenerator (ByteDance's, no registry
// serves it): prepares the environment (keeps the application) and hands out engines.
package com.bytedance.speech.speechengine;

import android.app.Application;
import android.content.Context;

public final class SpeechEngineGenerator {
    static Application application;

    private SpeechEngineGenerator() {
    }

    public static boolean PrepareEnvironment(Context context, Application app) {
        application = app;
        return app != null;
    }

    /** A new engine each call; it must be created and initialised before use. */
    public static SpeechEngine getInstance() {
        return new SpeechEngine();
    }
}
