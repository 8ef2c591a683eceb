package com.ss.ugc.android.editor.main.bottom.panel.videoeffect

import android.content.Context
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.track.fuctiontrack.videoEffect.EffectApplyType

/**
 * Where a video effect applies: everything, or the main or a picture-in-picture [track] (with the
 * [slot] whose frame stands for it).
 */
data class EffectApplyItem(
    val applyType: EffectApplyType,
    val track: NLETrack? = null,
    val slot: NLETrackSlot? = null
)

/**
 * The label of an apply target: "Global", "Main video", or "Pip" with the track's layer.
 */
fun typeName(item: EffectApplyItem, context: Context): String = when (item.applyType) {
    EffectApplyType.APPLY_TYPE_ALL -> context.getString(R.string.ck_effect_apply_global)
    EffectApplyType.APPLY_TYPE_MAIN -> context.getString(R.string.ck_effect_apply_main)
    EffectApplyType.APPLY_TYPE_SUB -> "${context.getString(R.string.ck_pip)} ${item.track?.layer ?: ""}".trim()
}
