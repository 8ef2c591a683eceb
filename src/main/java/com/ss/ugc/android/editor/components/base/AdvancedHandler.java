package com.ss.ugc.android.editor.components.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its target weakly, so a pending message does not keep a
 * finished activity or dialog alive; each message is handed on with the target, or null once the
 * target is gone.
 */
public abstract class AdvancedHandler<T> extends Handler {
    private final WeakReference<T> targetRef;

    public AdvancedHandler(T target) {
        super(Looper.getMainLooper());
        targetRef = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        advancedHandlerMessage(msg, targetRef.get());
    }

    public abstract void advancedHandlerMessage(Message msg, T target);
}
