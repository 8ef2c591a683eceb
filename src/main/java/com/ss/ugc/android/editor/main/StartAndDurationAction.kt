/*
 * A callable that moves playback to the slot's start when side is 0, or to its end for any other
 * side, updating the track panel, the player and the playground.
 */
package com.ss.ugc.android.editor.main

import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.track.PlayPositionState
import com.ss.ugc.android.editor.track.TrackPanel

internal class StartAndDurationAction(
    val side: Int,
    val slot: NLETrackSlot,
    val trackPanel: TrackPanel,
    val playground: CKEditorPlayground
) : () -> Unit {
    override fun invoke() {
        updatePlayPosition()
    }

    fun updatePlayPosition() {
        val time: Long =
            if (side == 0) slot.startTime
            else slot.endTime

        trackPanel.updatePlayState(PlayPositionState(time, false, false), false)
        // The player and the playground get the time divided by 1000.
        playground.editorContext.player.seek(time / 1000)
        playground.notifyPlayTimeChanged(time / 1000)
    }
}
