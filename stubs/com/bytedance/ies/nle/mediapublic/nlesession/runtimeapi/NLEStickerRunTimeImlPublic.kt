// Stand-in for the NLE media SDK's com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi.NLEStickerRunTimeImlPublic
// (no registry serves it): sticker layout queries. A sticker's box comes from drawing it, and nothing is drawn
// here, so no box or template layout is known (null).
package com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi

import android.graphics.RectF
import com.bytedance.ies.nle.editor_jni.INLEStickerRuntime
import com.bytedance.ies.nle.mediapublic.nlesession.NLEBaseComponent

internal class NLEStickerRunTimeImlPublic : NLEBaseComponent(), INLEStickerRuntime {
    override fun getInfoStickerBoundingBox(slotUUID: String?, withRotation: Boolean): RectF? = null

    override fun getInfoStickerTemplateParams(slotUUID: String?): String? = null
}
