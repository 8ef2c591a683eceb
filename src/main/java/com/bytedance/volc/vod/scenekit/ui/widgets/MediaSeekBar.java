/*
 * Turns SeekBar's change listener into three calls, for drag start, each user-caused progress
 * change and drag end, and keeps the start position between them.
 */
package com.bytedance.volc.vod.scenekit.ui.widgets;

import android.content.Context;
import android.widget.SeekBar;

/**
 * The playback position bar; tells its listener when a person drags it.
 */
public class MediaSeekBar extends SeekBar {

    public interface OnUserSeekListener {
        void onUserSeekStart(long startPosition);

        void onUserSeekPeeking(long peekPosition);

        void onUserSeekStop(long startPosition, long seekToPosition);
    }

    private OnUserSeekListener mListener;
    private long mStartPosition;

    public MediaSeekBar(Context context) {
        super(context);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Saved so that onUserSeekStop can report where the drag began together with where
                // it ended.
                mStartPosition = getProgress();
                if (mListener != null) mListener.onUserSeekStart(mStartPosition);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out progress set from code, so only a person's drags reach the
                // listener as peeks.
                if (fromUser && mListener != null) mListener.onUserSeekPeeking(progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Positions are the bar's int progress widened to long, in whatever units its max
                // was set in.
                if (mListener != null) mListener.onUserSeekStop(mStartPosition, getProgress());
            }
        });
    }

    public void setOnUserSeekListener(OnUserSeekListener listener) {
        mListener = listener;
    }
}
