package com.ss.ugc.android.editor.components.base.api;

/** Told when a seek asked for by the full-screen preview has landed. */
public interface OnProgressChangeListener {
    void onChangeDone();
}
