// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): the push stream's listener types.
package com.ss.avframework.livestreamv2;

import javax.microedition.khronos.egl.EGLContext;

public interface ILiveStream {
    interface ITextureFrameAvailableListener {
        void onTextureFrameAvailable(EGLContext eglContext, int textureId, boolean isOes, int width, int height,
                                     long timestampNs, float[] matrix, Object... args);
    }
}
