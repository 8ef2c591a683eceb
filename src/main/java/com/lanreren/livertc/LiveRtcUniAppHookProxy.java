/*
 * Saves the Application in a static field when the main process is created, so getContext can
 * supply a context to code that lacks one. It returns null until onCreate has run, and sub-process
 * creation leaves the field unset.
 */
package com.lanreren.livertc;

import android.app.Application;
import android.content.Context;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class LiveRtcUniAppHookProxy implements UniAppHookProxy {

    private static Context context;

    @Override
    public void onCreate(Application application) {
        LiveRtcUniAppHookProxy.context = application;
    }

    @Override
    public void onSubProcessCreate(Application application) {

    }

    public static Context getContext() {
        return context;
    }
}
