// Stand-in for the NLE media SDK's com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi.NLEMediaRuntimeImplPublic
// (no registry serves it): the session's runtime switches over NLEMediaRuntimeController. Nothing is rendered
// here, so there is no frame to grab: the image calls answer null.
package com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi

import android.graphics.Bitmap
import android.view.SurfaceView
import com.bytedance.ies.nle.editor_jni.INLEMediaRuntime
import com.bytedance.ies.nle.editor_jni.NLEMediaRuntimeController
import com.bytedance.ies.nle.mediapublic.nlesession.NLEBaseComponent

internal class NLEMediaRuntimeImplPublic(private val surfaceView: SurfaceView?) : NLEBaseComponent(), INLEMediaRuntime {
    private val controller: NLEMediaRuntimeController by lazy { nleEditorPublic.mediaRuntimeApi }

    override fun lockSeekVideoClip(slotUUID: String?): Int = controller.lockSeekVideoClip(slotUUID)

    override fun unlockSeekVideoClip(): Int = controller.unlockSeekVideoClip()

    override fun setBackgroundColor(color: Int) {
        controller.setBackgroundColor(color)
    }

    override fun setFilterEnable(filterId: String?, enable: Boolean, refresh: Boolean): Int =
        controller.setFilterEnable(filterId, enable, refresh)

    override fun getCurrDisplayImage(): Bitmap? = null

    override fun getSingleSlotProcessedImage(slotUUID: String?, width: Int, height: Int): Bitmap? = null
}
