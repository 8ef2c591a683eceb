// Stand-in for LiteAV's TXCloudVideoView (not served; no camera, encoder or decoder here): the view that a
// preview or a played stream would draw into. It names what it would show.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TXCloudVideoView extends FrameLayout {
    private final TextView state;

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = new TextView(context);
        state.setGravity(Gravity.CENTER);
        addView(state, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLog(boolean show) {
    }

    /** What the view shows in place of video: "" when nothing. */
    public void setStreamState(String text) {
        state.setText(text);
    }
}
