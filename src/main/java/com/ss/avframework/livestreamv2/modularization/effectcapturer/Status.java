/*
 * Tracks the capture lifecycle as a single integer state and rejects transitions outside a fixed
 * order. Each toX method moves the state through toStatus. For starting, started, stopping,
 * stopped and error, it also reports the matching event to the observer with a null capturer.
 * Release is final: after it, every transition is logged and ignored rather than applied.
 */
package com.ss.avframework.livestreamv2.modularization.effectcapturer;

import android.util.AndroidRuntimeException;
import android.util.Log;

import com.ss.avframework.utils.AVLog;

class Status {
    /**
     * States are plain ints, and status() exposes the raw value, for example 2 while started.
     */
    private final int STAT_IDLE = 0;
    private final int STAT_STARTING = 1;
    private final int STAT_STARTED = 2;
    private final int STAT_STOPPING = 3;
    private final int STAT_STOPPED = 4;
    private final int STAT_ERROR = 5;
    private final int STAT_RELEASE = 6;


    private int mStatus = STAT_IDLE;
    private EffectCapturerObserver mObserver;

    public Status(EffectCapturerObserver observer) {
        mObserver = observer;

    }


    public boolean isStarting() {
        return mStatus == STAT_STARTING;
    }

    public boolean isError() {
        return mStatus == STAT_ERROR;
    }

    public boolean isStarted() {
        return mStatus == STAT_STARTED;
    }

    public boolean isIdle() {
        return mStatus == STAT_IDLE;
    }

    public boolean isStopping() {
        return mStatus == STAT_STOPPING;
    }

    public boolean isStopped() {
        return mStatus == STAT_STOPPED;
    }


    public int status() {
        return mStatus;
    }

    public void toIdle() {
        toStatus(STAT_IDLE);
    }

    public void toStarting() {
        toStatus(STAT_STARTING);
        // toStatus runs before the event, so an illegal move throws and sends nothing. After
        // release, toStatus only logs and returns, and the event is still sent.
        mObserver.onEffectCaptureInfo(null, IEffectCaptureObserver.CodeType.kEventVideoCaptureStarting, 0, 0, null);
    }

    public void toStarted() {
        toStatus(STAT_STARTED);
        mObserver.onEffectCaptureInfo(null, IEffectCaptureObserver.CodeType.kEventVideoCaptureStarted, 0, 0, null);
    }

    public void toStopping() {
        toStatus(STAT_STOPPING);
        mObserver.onEffectCaptureInfo(null, IEffectCaptureObserver.CodeType.kEventVideoCaptureStopping, 0, 0, null);
    }

    public void toStopped() {
        toStatus(STAT_STOPPED);
        mObserver.onEffectCaptureInfo(null, IEffectCaptureObserver.CodeType.kEventVideoCaptureStopped, 0, 0, null);
    }

    public void toError(int errorCode, Exception e) {
        // Unlike the other transitions, the error is reported before the state changes, and any
        // state may move to error.
        mObserver.onEffectCaptureError(null, IEffectCaptureObserver.CodeType.kEventVideoCaptureError, errorCode, 0, e);
        toStatus(STAT_ERROR);
    }

    public boolean isRelease() {
        return mStatus == STAT_RELEASE;
    }

    public void toRelease() {
        toStatus(STAT_RELEASE);
    }

    private void toStatus(int status) {
        // Built before any check so its message records the old state. For example, calling
        // toStarted while idle throws with Change status 0->2BUG.
        AndroidRuntimeException exception = new AndroidRuntimeException("Change status " + status() + "->" + status + "BUG");


        if (isRelease()) {
            AVLog.logKibana(Log.ERROR, Status.class.getName(), "status exception" + exception.getMessage(), exception);
            return;
        }
        // Allowed moves: idle from anything but starting, starting only from idle, and started
        // only from starting. Stopping, stopped and error are accepted from any state.
        switch (status) {
            case STAT_ERROR:

                mStatus = status;
                break;
            case STAT_IDLE:
                if (isStarting())
                    throw exception;
                mStatus = status;
                break;
            case STAT_STARTING:
                if (!isIdle())
                    throw exception;
                mStatus = status;
                break;
            case STAT_STARTED:
                if (!isStarting())
                    throw exception;
                mStatus = status;
                break;
            case STAT_STOPPING:
            case STAT_STOPPED:

                mStatus = status;
                break;
            case STAT_RELEASE:
                // Release is accepted only from idle, error or stopped, so a started capturer must
                // be stopped first.
                if (isIdle() || isError() || isStopped()) {
                    mStatus = status;
                    mStatus = status;
                } else {
                    throw exception;
                }
                break;
            default:
                throw new AndroidRuntimeException("Status " + status + " bug");
        }

    }

}
