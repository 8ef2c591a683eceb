package com.ss.ugc.android.editor.components.base.api;

/** The full-screen preview's enter and exit animations; exitAnimEnd says whether it was playing. */
public interface OnFullScreenDialogAnimationListener {
    void enterAnimStart();

    void enterAnimEnd();

    void exitAnimStart();

    void exitAnimEnd(boolean isPlaying);
}
