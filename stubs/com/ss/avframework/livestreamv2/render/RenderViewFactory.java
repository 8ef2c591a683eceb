// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): makes a RenderView for a view.
package com.ss.avframework.livestreamv2.render;

import android.view.View;

import com.ss.avframework.livestreamv2.RenderView;

public class RenderViewFactory {
    public static RenderView createRenderView(long extraInfo, View view, Object eglContext, Object renderer) {
        return new RenderView(view);
    }
}
