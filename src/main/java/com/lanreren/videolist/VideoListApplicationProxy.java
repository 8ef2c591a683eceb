package com.lanreren.videolist;

import android.app.Application;

import io.dcloud.feature.uniapp.UniAppHookProxy;

/**
 * 这个类用于处理应用全局初始化等操作。
 */
public class VideoListApplicationProxy implements UniAppHookProxy {

    /**
     * 应用初始化回调
     */
    @Override
    public void onCreate(final Application mApplication) {

    }

    /**
     * 应用初始化回调(其他进程)
     */
    @Override
    public void onSubProcessCreate(final Application mApplication) {

    }
}
