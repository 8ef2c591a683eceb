package com.ss.ugc.android.editor.components.base.api;

/** The full-screen preview dialog, as its control bars and its host see it. */
public interface IFullScreenDialog {
    void setBackgroundColor(int color);

    void setBottomMargin(int offset);

    void onBackIconClick();

    void onPlayIconClick();

    void show();

    void onPlayProgressChanged(long progress, OnProgressChangeListener onProgressChangeListener);

    float getTotalTime();

    float getPlayTime();

    void dismiss();

    void setAnimationListener(OnFullScreenDialogAnimationListener listener);

    void setCtlBarActionListener(OnFullScreenDialogControlBarActionListener listener);

    void onDestroy();
}
