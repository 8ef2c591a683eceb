package com.ss.android.ugc.aweme.views;

import android.os.SystemClock;
import android.view.View;

/**
 * Like {@link DebounceOnClickListener}, but when global is true the interval is counted from the
 * last click on any view that uses a global listener.
 */
public abstract class GlobalDebounceOnClickListener implements View.OnClickListener {
    private static long lastGlobalClick;
    private final int interval;
    private final boolean global;
    private long lastClick;

    public GlobalDebounceOnClickListener(int interval, boolean global) {
        this.interval = interval;
        this.global = global;
    }

    public abstract void doClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        long last = global ? lastGlobalClick : lastClick;
        if (last != 0 && now - last <= interval) return;
        if (global) lastGlobalClick = now; else lastClick = now;
        doClick(v);
    }
}
