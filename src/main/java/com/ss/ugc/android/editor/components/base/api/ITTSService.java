package com.ss.ugc.android.editor.components.base.api;

import android.app.Activity;

import com.ss.ugc.android.editor.bottom.IFunctionBarController;

/** Text to speech: adds its handler to a function bar. */
public interface ITTSService {
    void addFunctionHandler(Activity activity, IFunctionBarController iFunctionBarController);
}
