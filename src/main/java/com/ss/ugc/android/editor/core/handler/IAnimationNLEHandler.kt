/*
 * Declares previewing and applying animations, changing their duration, and looking up the
 * animation applied for a given type string. The apply and duration calls commit by default and
 * return the affected slot or null.
 */
package com.ss.ugc.android.editor.core.handler

import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLEVideoAnimation
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.ApplyAnimParam
import com.ss.ugc.android.editor.core.api.params.PlayAnimParam
import com.ss.ugc.android.editor.core.api.params.UpdateDurationParam

interface IAnimationNLEHandler {

    /**
     * Takes no commit level, unlike applyAnimation and updateAnimDuration.
     */
    fun playAnimation(param: PlayAnimParam)

    fun applyAnimation(applyAnimParam: ApplyAnimParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): NLETrackSlot?

    fun updateAnimDuration(param: UpdateDurationParam, commitLevel: CommitLevel? = CommitLevel.COMMIT): NLETrackSlot?

    fun getAppliedAnimation(animType: String): NLEVideoAnimation?

    fun getAppliedAnimPath(animType: String): String?

    fun getAppliedAnimProgress(animType: String): Float?
}
