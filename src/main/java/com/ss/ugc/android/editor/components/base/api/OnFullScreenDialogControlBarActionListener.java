package com.ss.ugc.android.editor.components.base.api;

/** Taps on the full-screen preview's control bar. */
public interface OnFullScreenDialogControlBarActionListener {
    void onClickZoom();

    void onClickPlayIcon(boolean isPlaying);
}
