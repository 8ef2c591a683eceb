/*
 * Implements the uni-app application hook with empty bodies, so no setup runs when the main
 * process or a sub-process starts.
 */
package com.lanreren.videoupload;

import android.app.Application;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class VideoApplicationProxy implements UniAppHookProxy {

    @Override
    public void onCreate(android.app.Application application) {
    }

    @Override
    public void onSubProcessCreate(android.app.Application application) {
        // 子进程onCreate的时候
    }

}
