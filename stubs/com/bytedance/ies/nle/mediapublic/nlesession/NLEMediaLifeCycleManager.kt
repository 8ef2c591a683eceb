// Stand-in for the NLE media SDK's com.bytedance.ies.nle.mediapublic.nlesession.NLEMediaLifeCycleManager (no
// registry serves it): follows the preview surface's holder and tells the media session its surface and size.
package com.bytedance.ies.nle.mediapublic.nlesession

import android.view.SurfaceHolder
import com.bytedance.ies.nle.editor_jni.NLEMediaSession

class NLEMediaLifeCycleManager(
    private val session: NLEMediaSession,
    surfaceHolder: SurfaceHolder?
) : SurfaceHolder.Callback {
    private var holder: SurfaceHolder? = null

    init {
        updateCallback(surfaceHolder)
    }

    fun updateCallback(surfaceHolder: SurfaceHolder?) {
        holder?.removeCallback(this)
        holder = surfaceHolder
        surfaceHolder?.addCallback(this)
        val frame = surfaceHolder?.surfaceFrame
        session.setSurface(surfaceHolder?.surface, frame?.width() ?: 0, frame?.height() ?: 0)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        session.setSurface(holder.surface, holder.surfaceFrame.width(), holder.surfaceFrame.height())
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        session.setSurface(holder.surface, width, height)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        session.setSurface(null, 0, 0)
    }
}
