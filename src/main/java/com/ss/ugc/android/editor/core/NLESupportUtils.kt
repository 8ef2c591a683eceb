package com.ss.ugc.android.editor.core

import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLEVideoAnimation

object NLESupportUtils {

    /**
     * The slot's animation whose "videoAnimationType" extra is [type] (in, out or combine).
     */
    @JvmStatic
    fun findAnimationByType(type: String, slot: NLETrackSlot): NLEVideoAnimation? =
        slot.videoAnims.firstOrNull { it.getExtra("videoAnimationType") == type }
}
