/*
 * Keeps one clamped progress value. Every change to it goes through update, whether from
 * setProgress, setNegativeable or touch, and update clamps, redraws and notifies. Drawing and
 * touch use the same track ends, inset half the view height from the padding, so the finger and
 * the drawn thumb line up.
 */
package com.dalrivio.verecorder.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Intensity slider: a track with the filled part and a thumb. The progress runs from 0 to 1, or from -1 to 1 with the
 * middle as 0 when negative values are allowed. A finger moves it; the listener hears every change.
 */
public class ProgressBar extends View {

    public interface OnProgressChangedListener {
        /**
         * mode is the MotionEvent action of the finger that moved it, MODE_CODE when setProgress set it.
         */
        void onProgressChanged(ProgressBar progressBar, float progress, boolean fromUser, int mode);
    }

    /**
     * Passed as mode for changes made in code; MotionEvent actions are 0 or more, so the two never
     * collide.
     */
    public static final int MODE_CODE = -1;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private boolean negativeable;
    private OnProgressChangedListener listener;

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths scale with density: 3 dp is 9 pixels at density 3.
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.GRAY);
        trackPaint.setStrokeWidth(3 * density);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStrokeWidth(3 * density);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        update(progress, false, MODE_CODE);
    }

    public void setNegativeable(boolean negativeable) {
        this.negativeable = negativeable;
        // Reclamps the current value for the new range, so turning negatives off moves -0.5 to 0
        // and notifies the listener.
        update(progress, false, MODE_CODE);
    }

    private void update(float value, boolean fromUser, int mode) {
        // Clamped to [-1, 1] or [0, 1]: 1.3 becomes 1, and -0.2 becomes 0 unless negatives are
        // allowed.
        progress = Math.max(negativeable ? -1f : 0f, Math.min(1f, value));
        invalidate();
        // No comparison with the old value is made, so the listener hears every call, even one
        // that changes nothing.
        if (listener != null) listener.onProgressChanged(this, progress, fromUser, mode);
    }

    private float left() {
        // Track ends sit half the view height in from the padding, leaving room for the thumb at
        // either end.
        return getPaddingLeft() + getHeight() / 2f;
    }

    private float right() {
        return getWidth() - getPaddingRight() - getHeight() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refused while disabled or when the view is too narrow for a track, which also keeps the
        // next division off a zero or negative width.
        if (!isEnabled() || right() <= left()) return false;
        // 0 at the left end and 1 at the right, and outside that when the finger leaves the track,
        // which update clamps. Example: left 20, right 220 and x 170 give 0.75, or 0.5 once
        // negatives are allowed.
        float ratio = (event.getX() - left()) / (right() - left());
        update(negativeable ? ratio * 2 - 1 : ratio, true, event.getActionMasked());
        // On the first touch the parent is asked not to intercept, so a scrolling container does
        // not take over the drag.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float from = left();
        float to = right();
        canvas.drawLine(from, y, to, y, trackPaint);
        // With negatives the fill starts at the middle and grows either way. Progress -0.5 on a
        // track from 20 to 220 fills from 120 to 70.
        float zero = negativeable ? (from + to) / 2 : from;
        float at = negativeable ? zero + progress * (to - from) / 2 : from + progress * (to - from);
        canvas.drawLine(zero, y, at, y, fillPaint);
        // The radius is a quarter of the height, half the end inset, so the thumb stays inside the
        // padding edge.
        canvas.drawCircle(at, y, getHeight() / 4f, fillPaint);
    }
}
