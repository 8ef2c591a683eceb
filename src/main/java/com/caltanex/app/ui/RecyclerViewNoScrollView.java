package com.caltanex.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** A list that the finger doesn't scroll (the live rooms' chat over the video); it follows its newest line. */
public class RecyclerViewNoScrollView extends RecyclerView {
    public RecyclerViewNoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
