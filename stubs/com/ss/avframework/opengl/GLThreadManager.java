// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): the GL version in use and the shared EGL context (none exists here).
package com.ss.avframework.opengl;

import javax.microedition.khronos.egl.EGLContext;

public class GLThreadManager {
    private static int sGLVersion = 2;

    public static void setGLVersion(int version) {
        sGLVersion = version;
    }

    /** Null: no GL context is made without a device. */
    public static EGLContext getEGLContext() {
        return null;
    }
}
