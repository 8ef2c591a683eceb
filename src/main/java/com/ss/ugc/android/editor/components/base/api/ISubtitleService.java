package com.ss.ugc.android.editor.components.base.api;

import android.app.Activity;

import com.ss.ugc.android.editor.bottom.IFunctionBarController;

/** Subtitle recognition: adds its handler to a function bar. */
public interface ISubtitleService {
    void addFunctionHandler(Activity activity, IFunctionBarController iFunctionBarController);
}
