/*
 * Declares turning AI matting on and off for one track slot. Both calls commit by default and
 * return nothing.
 */
package com.ss.ugc.android.editor.core.handler

import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.api.CommitLevel

interface IAiMattingNLEHandler {
    fun applyAIMatting(slot: NLETrackSlot, commitLevel: CommitLevel? = CommitLevel.COMMIT)
    fun cancelAIMatting(slot: NLETrackSlot, commitLevel: CommitLevel? = CommitLevel.COMMIT)
}
