// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): a sink that renders frames to a view and reports about it.
package com.ss.avframework.opengl;

public class GLRenderVideoSink {
    public interface GlRenderInfoListener {
        /** {@code what} 3 is the first frame shown, {@code arg1} the time it took in ms. */
        void onInfo(int what, int arg1, int arg2);
    }
}
