/*
 * Logs each player event under one tag, errors at error level with code and message; subclasses
 * override a method to act on it.
 */
package com.lanreren.livertc.common;

import android.util.Log;

import com.ss.videoarch.liveplayer.ILivePlayerListener;

/** 拉流播放器回调，默认只记录日志；需要时覆写（如播放结束后重试） */
public class LivePlayerListener implements ILivePlayerListener {

    private static final String TAG = "LivePlayerListener";

    @Override
    public void onPrepared() {
        Log.i(TAG, "onPrepared");
    }

    @Override
    public void onFirstFrame() {
        Log.i(TAG, "onFirstFrame");
    }

    @Override
    public void onCompletion() {
        Log.i(TAG, "onCompletion");
    }

    @Override
    public void onError(int code, String message) {
        Log.e(TAG, "onError " + code + " " + message);
    }
}
