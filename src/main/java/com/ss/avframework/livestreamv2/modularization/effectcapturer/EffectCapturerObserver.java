/*
 * Relays capture info and error events to one replaceable listener, and logs each event whether or
 * not a listener is set. Status sends its lifecycle events through here.
 */
package com.ss.avframework.livestreamv2.modularization.effectcapturer;

import android.os.Handler;
import android.util.Log;

import com.ss.avframework.utils.AVLog;

class EffectCapturerObserver implements IEffectCaptureObserver {

    private final String TAG = "EffectCapturerObserver";
    private IEffectCaptureObserver mObserver;


    public EffectCapturerObserver(EffectCapturerBuilder builder, Handler handler) {

    }


    void setObserver(IEffectCaptureObserver l) {
        mObserver = l;
    }

    void release() {
        mObserver = null;
    }



    @Override
    public void onEffectCaptureInfo(IEffectCapturer capturer, CodeType type, int arg1, int arg2, String msg) {

        // Reading the field once into a local means a release() on another thread between the null
        // check and the call cannot cause a null dereference.
        IEffectCaptureObserver observer = mObserver;
        if (observer != null) {
            observer.onEffectCaptureInfo(capturer, type, arg1, arg2, msg);
        }

        AVLog.iod(TAG, "{" + type.toString() + ", " + arg1 + "," + arg2 + "}");


    }

    @Override
    public void onEffectCaptureError(final IEffectCapturer capturer, final CodeType type, final int arg1, final int arg2, final Exception e) {

        IEffectCaptureObserver observer = mObserver;
        if (observer != null) {
            observer.onEffectCaptureError(capturer, type, arg1, arg2, e);
        }

        // String.valueOf turns a null exception message into the text null, so the log line still
        // builds.
        AVLog.logKibana(Log.ERROR, TAG, "{" + type.toString() + ", " + arg1 + "," + arg2 + "," + String.valueOf(e.getMessage()) + "}", e);


    }




}
