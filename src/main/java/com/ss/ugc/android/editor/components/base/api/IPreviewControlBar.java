package com.ss.ugc.android.editor.components.base.api;

import android.view.View;
import android.view.animation.Animation;

/** A control bar shown over or under the full-screen preview; injectDialog comes before onCreate. */
public interface IPreviewControlBar {
    void injectDialog(IFullScreenDialog dialog);

    View getView();

    void onCreate();

    void onDestroy();

    void onShow();

    void onHide();

    void updateProgress(float currentPosition, boolean isInit);

    void showOrHide(boolean isShow, Animation animTransition);

    void onPlayStatusChanged(boolean isPlaying, boolean isSeeking);
}
