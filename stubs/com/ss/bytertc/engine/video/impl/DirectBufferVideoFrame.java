// Stand-in for the ByteRTC SDK (com.ss.bytertc.engine, VolcEngineRTC): a video frame pushed from outside the engine (a texture and its matrix).
package com.ss.bytertc.engine.video.impl;

import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.data.VideoRotation;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Holds a pushed frame's format, size, timestamp, texture, matrix and rotation in public fields
 * that each setter only assigns, with no checks.
 */
public class DirectBufferVideoFrame {
    public final VideoPixelFormat format;
    public long timeStampUs;
    public int width;
    public int height;
    public EGLContext eglContext;
    public int textureID;
    public float[] textureMatrix;
    public ByteBuffer externalDataInfo;
    public VideoRotation rotation;

    public DirectBufferVideoFrame(VideoPixelFormat format) {
        this.format = format;
    }

    public void setTimeStampUs(long timeStampUs) {
        this.timeStampUs = timeStampUs;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setEGLContext(EGLContext eglContext) {
        this.eglContext = eglContext;
    }

    public void setTextureID(int textureID) {
        this.textureID = textureID;
    }

    public void setTextureMatrix(float[] textureMatrix) {
        this.textureMatrix = textureMatrix;
    }

    public void setExternalDataInfo(ByteBuffer externalDataInfo) {
        this.externalDataInfo = externalDataInfo;
    }

    public void setRotation(VideoRotation rotation) {
        this.rotation = rotation;
    }
}
