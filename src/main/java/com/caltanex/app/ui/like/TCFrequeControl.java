package com.caltanex.app.ui.like;

/** Lets at most `counts` events through in each `seconds`-second window (likes sent to the room). */
public class TCFrequeControl {
    private int counts = 1;
    private long windowMillis = 1000;
    private long windowStart;
    private int passed;

    public void init(int counts, int seconds) {
        this.counts = counts;
        this.windowMillis = seconds * 1000L;
    }

    public boolean canTrigger() {
        long now = System.currentTimeMillis();
        if (now - windowStart >= windowMillis) {
            windowStart = now;
            passed = 0;
        }
        if (passed >= counts) return false;
        passed++;
        return true;
    }
}
