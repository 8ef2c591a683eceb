package com.ss.android.ugc.aweme.views;

import android.view.View;

import com.volcengine.ckbase.widget.DebouncedOnClickListener;

/** A click listener that ignores a view's repeated clicks within interval milliseconds. */
public abstract class DebounceOnClickListener extends DebouncedOnClickListener {

    public DebounceOnClickListener() {
        this(300);
    }

    public DebounceOnClickListener(int interval) {
        super(interval);
    }

    public abstract void doClick(View v);

    @Override
    public void onDebouncedClick(View clickedView) {
        doClick(clickedView);
    }
}
