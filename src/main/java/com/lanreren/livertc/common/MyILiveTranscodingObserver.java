/*
 * Logs each stream mixing event: a non-zero error at error level with task, event and error code,
 * otherwise at info level with the mixing type.
 */
package com.lanreren.livertc.common;

import android.util.Log;

import com.ss.bytertc.engine.live.ByteRTCStreamMixingType;
import com.ss.bytertc.engine.live.ILiveTranscodingObserver;

/** 转码推流回调：记录合流任务的事件 */
public class MyILiveTranscodingObserver implements ILiveTranscodingObserver {

    private static final String TAG = "LiveTranscoding";

    @Override
    public void onStreamMixingEvent(String taskId, int event, int error, ByteRTCStreamMixingType mixType) {
        if (error != 0) {
            Log.e(TAG, "task " + taskId + " event " + event + " error " + error);
        } else {
            Log.i(TAG, "task " + taskId + " event " + event + " " + mixType);
        }
    }
}
