package com.ss.ugc.android.editor.core

import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLEVideoAnimation

object NLESupportUtils {

    /**
     * The slot's animation whose "videoAnimationType" extra is [type] (in, out or combine).
     */
    @JvmStatic
    fun findAnimationByType(type: String, slot: NLETrackSlot): NLEVideoAnimation? =
        slot.videoAnims.firstOrNull { it.getExtra("videoAnimationType") == type }

    /**
     * The cover's sticker track that holds [slot] (matched by uuid), null if none does.
     */
    @JvmStatic
    fun getCoverStickerTrackBySlot(editorContext: IEditorContext, slot: NLETrackSlot): NLETrack? =
        editorContext.getNLEModel().cover?.tracks?.firstOrNull { track -> track.slots.any { it.uuid == slot.uuid } }
}
