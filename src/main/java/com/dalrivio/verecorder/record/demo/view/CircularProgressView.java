/*
 * Draws a circular progress ring: a full background circle, then one arc per recorded segment,
 * each starting from the top of the circle and scaled against maxDuration. The constructor reads
 * styled attributes into two paints. It also seeds the segment list with a current segment that
 * ends at the progress1 attribute. onMeasure builds a centred square bounding rect, and onDraw
 * turns each segment's start and end values into angles. setProgress only extends the current
 * segment, which is always the one most recently added or, after a removal, the last one left in
 * the list.
 */
package com.dalrivio.verecorder.record.demo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.dalrivio.verecorder.R;
import com.volcengine.ck.logkit.LogKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆形进度条
 */
public class CircularProgressView extends View {
    /**
     * Degrees cut from the end of each unfinished segment's arc, so adjacent segments show a
     * visible gap.
     */
    private static final int DIVIDER_ANGLE = 2;
    private Paint mBackPaint;
    private Paint mProgPaint;
    private int mProgress;

    private RectF mRectF;

    private int[] mColorArray;
    /**
     * Segments are drawn in list order; every method shown leaves at least one entry in the list.
     */
    private List<SegmentProgress> mSegmentProgressList = new ArrayList<>();

    /**
     * Start and end are in the same units as maxDuration and the progress values.
     */
    private static class SegmentProgress {
        long startTime = 0;
        long endTime = 0;

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }

    /**
     * Also stored in mSegmentProgressList, so setProgress changes appear on the next draw without
     * touching the list.
     */
    private SegmentProgress mCurSegmentProgress = new SegmentProgress();

    /**
     * Value that maps to a full 360 degrees; it must be nonzero because onDraw divides by it.
     */
    private int maxDuration = 100;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LogKit.INSTANCE.d("DALRIVIO_DEMO----", "CircularProgressView-------------");
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);

        mBackPaint = new Paint();
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeCap(Paint.Cap.ROUND);
        mBackPaint.setAntiAlias(true);
        mBackPaint.setDither(true);
        mBackPaint.setStrokeWidth(ta.getDimension(R.styleable.CircularProgressView_backWidth, 5));
        mBackPaint.setColor(ta.getColor(R.styleable.CircularProgressView_backColor, Color.LTGRAY));

        mProgPaint = new Paint();
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setStrokeCap(Paint.Cap.BUTT);
        mProgPaint.setAntiAlias(true);
        mProgPaint.setDither(true);
        mProgPaint.setStrokeWidth(ta.getDimension(R.styleable.CircularProgressView_progWidth, 10));
        mProgPaint.setColor(ta.getColor(R.styleable.CircularProgressView_progColor, Color.BLUE));

        // The gradient is used only when both colors are given; otherwise the solid progColor is
        // used.
        int start = ta.getColor(R.styleable.CircularProgressView_progStartColor, -1);
        int first = ta.getColor(R.styleable.CircularProgressView_progFirstColor, -1);
        if (start != -1 && first != -1) {
            mColorArray = new int[]{
                    start,
                    first,
            };
        } else {
            mColorArray = null;
        }
        mProgress = ta.getInteger(R.styleable.CircularProgressView_progress1, 0);
        // The initial segment runs from 0 to progress1, so a preset progress draws as one arc.
        mCurSegmentProgress.setEndTime(ta.getInteger(R.styleable.CircularProgressView_progress1, 0));
        mSegmentProgressList.add(mCurSegmentProgress);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // 宽高取小的
        width = (width > height) ? height : width;
        // 取最大画笔宽,做直径间隔
        Paint paint = (mBackPaint.getStrokeWidth() > mProgPaint.getStrokeWidth()) ? mBackPaint : mProgPaint;
        // The stroke is centred on the arc path, so removing the wider stroke width keeps it
        // inside the padding, e.g. a 200px area with a 10px stroke gives a 190px diameter.
        width -= paint.getStrokeWidth();

        // Centres the square in the padded area on each axis.
        int left = getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
        int top = getPaddingTop() + ((getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - width) / 2);
        mRectF = new RectF(left, top, left + width, top + width);

        if (mColorArray != null && mColorArray.length > 1) {
            // The vertical gradient is rebuilt on every measure, so it follows size changes and
            // any color array set earlier.
            mProgPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A disabled view draws nothing, not even the background ring.
        if (!isEnabled()) {
            return;
        }
        canvas.drawArc(mRectF, 0, 360, false, mBackPaint);
        for (SegmentProgress segProg : mSegmentProgressList) {
            // 以 270 度（顶部）为起点绘制
            long start = segProg.getStartTime() * 360 / maxDuration + 270;
            // Integer maths, e.g. maxDuration 100 and segment 25–50: start = 25*360/100+270 = 360
            // and sweep = 180-360+270 = 90 degrees.
            long sweep = (segProg.getEndTime() * 360 / maxDuration) - start + 270;
            // 最后一条可不需要间隔
            long diff = segProg.getEndTime() >= maxDuration ? 0 : DIVIDER_ANGLE;
            // Segments no longer than the gap, including fresh zero-length ones from addSegment,
            // are skipped.
            if (sweep > diff) {
                canvas.drawArc(mRectF, start, sweep - diff, false, mProgPaint);
            }
        }
    }

    /**
     * No redraw is requested here; the new scale shows on the next invalidate.
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Only the current segment's end moves. mProgress is kept separately as the starting point for
     * animated updates.
     */
    public void setProgress(int progress) {
        if (null != mCurSegmentProgress) {
            mCurSegmentProgress.setEndTime(progress);
        }
        mProgress = progress;
        invalidate();
    }

    public void setProgress(int progress, long time) {
        if (time <= 0) {
            setProgress(progress);
        } else {
            // Each frame calls setProgress(int), so the current segment grows step by step.
            // Because of the overshoot interpolator, values pass the target briefly before
            // settling on it.
            ValueAnimator animator = ValueAnimator.ofInt(mProgress, progress);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator arg) {
                    setProgress((Integer) arg.getAnimatedValue());
                }
            });
            animator.setInterpolator(new OvershootInterpolator());
            animator.setDuration(time);
            animator.start();
        }
    }


    public void setBackWidth(int width) {
        mBackPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Takes a color resource id, which is resolved through ContextCompat, not a raw color value.
     */
    public void setBackColor(int colorId) {
        mBackPaint.setColor(ContextCompat.getColor(getContext(), colorId));
        invalidate();
    }

    public void setProgWidth(int width) {
        mProgPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgColor(int colorId) {
        mProgPaint.setColor(ContextCompat.getColor(getContext(), colorId));
        // The shader is cleared because, while set, it would override the paint's solid color.
        mProgPaint.setShader(null);
        invalidate();
    }

    public void setProgColor(int startColorId, int endColorId) {
        mColorArray = new int[]{
                ContextCompat.getColor(getContext(), startColorId),
                ContextCompat.getColor(getContext(), endColorId)
        };
        // Uses the current measured width; onMeasure rebuilds this gradient from mColorArray on
        // the next layout.
        mProgPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR));
        invalidate();
    }

    public void setProgColor(@ColorRes int[] colorIds) {
        // Fewer than two ids are ignored, since a linear gradient needs at least two colors.
        if (colorIds == null || colorIds.length < 2) {
            return;
        }
        mColorArray = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            mColorArray[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        mProgPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR));
        invalidate();
    }

    /**
     * 添加分段，起止时间均为当前时间
     */
    public void addSegment(long curTime) {
        // The new segment starts with zero length and becomes current, so later setProgress calls
        // extend it. No redraw is requested here.
        mCurSegmentProgress = new SegmentProgress();
        mCurSegmentProgress.setStartTime(curTime);
        mCurSegmentProgress.setEndTime(curTime);
        mSegmentProgressList.add(mCurSegmentProgress);
    }

    public void cleanSegment() {
        mSegmentProgressList.clear();
        mCurSegmentProgress = new SegmentProgress();
        mSegmentProgressList.add(mCurSegmentProgress);
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void removeSegment(int i) {
        // An out-of-range index is ignored.
        if (mSegmentProgressList.size() <= i || i < 0) {
            return;
        }
        mSegmentProgressList.remove(i);
        if (!mSegmentProgressList.isEmpty()) {
            // The last remaining segment becomes current and collapses to the end of the segment
            // before it. For example, with segments 0–30, 30–60 and 60–80, removing index 2 resets
            // 30–60 to 30–30.
            mCurSegmentProgress = mSegmentProgressList.get(mSegmentProgressList.size() - 1);
            long endTime = getLastEndTime();
            mCurSegmentProgress.setStartTime(endTime);
            mCurSegmentProgress.setEndTime(endTime);
        } else {
            mCurSegmentProgress = new SegmentProgress();
            // Keeps the list non-empty with a fresh segment at 0.
            mSegmentProgressList.add(mCurSegmentProgress);
        }
        postInvalidate();

    }

    /**
     * Returns the end of the second-to-last segment, or 0 when there is only one.
     */
    private long getLastEndTime() {
        int size = mSegmentProgressList.size();
        return (size >= 2) ? mSegmentProgressList.get(size - 2).getEndTime() : 0;
    }
}
