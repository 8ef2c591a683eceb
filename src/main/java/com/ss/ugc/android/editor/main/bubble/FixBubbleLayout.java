/*
 * Draws a bubble frame behind its children: a rounded rectangle and a triangular arrow in one
 * path, filled and then stroked. The orientation picks the arrow's side and adds arrowSize of
 * padding on that side, so children sit inside the box and clear of the arrow. setBubbleParams
 * stores the offset before setting the orientation, so one redraw shows both. The fill colour,
 * border colour, drawing and press fade are switched by setters. setWillNotDraw(false) lets onDraw
 * run for this layout.
 */
package com.ss.ugc.android.editor.main.bubble;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.volcengine.ckbase.utils.SizeUtil;

/**
 * The bubble's frame: a rounded box in the background colour with an arrow on the side that faces
 * its anchor (orientation 0: the bubble is below, arrow on top; 1: right, arrow left; 2: left,
 * arrow right; 3: above, arrow at the bottom), moved along that side by the bubble offset.
 */
public class FixBubbleLayout extends LinearLayout {
    /** Shared sizes that BubblePopupWindow sets for every bubble. */
    public static int DEFAULT_WIDTH;
    public static int DEFAULT_HEIGHT;
    public static int ANIM_OFFSET;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();
    /**
     * arrowSize is both the arrow's depth, which is the gap between the view edge and the box, and
     * half the width of its base.
     */
    private final int arrowSize = SizeUtil.INSTANCE.dp2px(6f);
    private final int corner = SizeUtil.INSTANCE.dp2px(4f);
    private boolean needPath = true;
    private boolean needPressFade = false;
    /**
     * Default 3 puts the arrow at the bottom, matching the padding that the constructor applies.
     */
    private int orientation = 3;
    private int bubbleOffset = 0;

    public FixBubbleLayout(Activity activity) {
        super(activity);
        // A LinearLayout skips onDraw by default; without this call the frame would not be
        // painted.
        setWillNotDraw(false);
        // Default fill is black at alpha CC, about 80% opaque.
        fillPaint.setColor(Color.parseColor("#CC000000"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(SizeUtil.INSTANCE.dp2px(1f));
        // The border stays transparent until setBorderColor, so by default the stroke pass shows
        // nothing.
        borderPaint.setColor(Color.TRANSPARENT);
        applyPadding();
    }

    public void setBgColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setNeedPath(boolean needPath) {
        this.needPath = needPath;
        invalidate();
    }

    public void setNeedPressFade(boolean needPressFade) {
        // Not invalidated, because it only affects touches that come later.
        this.needPressFade = needPressFade;
    }

    public void setBubbleOrientation(int orientation) {
        this.orientation = orientation;
        applyPadding();
        invalidate();
    }

    public void setBubbleParams(int orientation, int bubbleOffset) {
        // The offset is stored first because setBubbleOrientation triggers the redraw.
        this.bubbleOffset = bubbleOffset;
        setBubbleOrientation(orientation);
    }

    private void applyPadding() {
        int pad = SizeUtil.INSTANCE.dp2px(8f);
        // Each side gets 8dp, plus arrowSize on the arrow's side. Orientation 1, for example,
        // gives a left padding of 8dp + 6dp and 8dp on the other sides.
        setPadding(pad + (orientation == 1 ? arrowSize : 0), pad + (orientation == 0 ? arrowSize : 0),
                pad + (orientation == 2 ? arrowSize : 0), pad + (orientation == 3 ? arrowSize : 0));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When enabled, the bubble drops to 0.6 alpha on press and returns to full on up or
        // cancel; the event is passed on in every case.
        if (needPressFade) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                setAlpha(0.6f);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setAlpha(1f);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needPath) {
            float w = getWidth();
            float h = getHeight();
            // The box leaves arrowSize free on the arrow's side, the same side that applyPadding
            // widens.
            box.set(orientation == 1 ? arrowSize : 0, orientation == 0 ? arrowSize : 0,
                    w - (orientation == 2 ? arrowSize : 0), h - (orientation == 3 ? arrowSize : 0));
            path.reset();
            path.addRoundRect(box, corner, corner, Path.Direction.CW);
            // One offset moves top and bottom arrows sideways and left and right arrows up or
            // down. For example, w=200, an offset of 20 and an arrowSize of 6 px put a top arrow's
            // tip at x=120 with its base from 114 to 126.
            float cx = w / 2f + bubbleOffset;
            float cy = h / 2f + bubbleOffset;
            switch (orientation) {
                case 0:
                    path.moveTo(cx - arrowSize, box.top);
                    path.lineTo(cx, 0);
                    path.lineTo(cx + arrowSize, box.top);
                    break;
                case 1:
                    path.moveTo(box.left, cy - arrowSize);
                    path.lineTo(0, cy);
                    path.lineTo(box.left, cy + arrowSize);
                    break;
                case 2:
                    path.moveTo(box.right, cy - arrowSize);
                    path.lineTo(w, cy);
                    path.lineTo(box.right, cy + arrowSize);
                    break;
                // Covers orientation 3 and any other value.
                default:
                    path.moveTo(cx - arrowSize, box.bottom);
                    path.lineTo(cx, h);
                    path.lineTo(cx + arrowSize, box.bottom);
                    break;
            }
            // The arrow is a closed subpath of the same path, so each drawPath covers both the box
            // and the arrow.
            path.close();
            canvas.drawPath(path, fillPaint);
            // The border is stroked after the fill, so it lies on top.
            canvas.drawPath(path, borderPaint);
        }
        // Children are drawn after this, in dispatchDraw, over the frame.
        super.onDraw(canvas);
    }
}
