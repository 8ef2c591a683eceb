package com.ss.ugc.android.editor.core.handler.real

import android.os.Handler
import android.os.Looper
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.IPlayer
import com.ss.ugc.android.editor.core.commit
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.selectedNleCoverTrackSlot
import com.ss.ugc.android.editor.core.setVETrackType
import com.ss.ugc.android.editor.core.setVariable
import java.util.concurrent.TimeUnit

/**
 * Base of the editing handlers: the context's model, selection and player, read at each use, and
 * executeCommit, which commits or finishes the step as its level says (null and NONE do neither).
 * In cover mode the selected slot is the cover's (as getCurrentSticker reads it).
 * The selection and player are also offered as get-functions.
 */
abstract class BaseNLEHandler(protected val editorContext: IEditorContext) {

    protected val mainHandler = Handler(Looper.getMainLooper())

    protected val nleModel: NLEModel
        get() = editorContext.getNLEModel()

    protected val selectedNleTrack: NLETrack?
        @JvmName("selectedNleTrackValue") get() = editorContext.selectedTrack

    protected val selectedNleTrackSlot: NLETrackSlot?
        @JvmName("selectedNleTrackSlotValue") get() =
            if (editorContext.isCoverMode()) editorContext.selectedNleCoverTrackSlot() else editorContext.selectedTrackSlot

    protected val player: IPlayer
        @JvmName("playerValue") get() = editorContext.player

    fun getSelectedNleTrack(): NLETrack? = selectedNleTrack

    fun getSelectedNleTrackSlot(): NLETrackSlot? = selectedNleTrackSlot

    fun getPlayer(): IPlayer = player

    protected fun executeCommit(commitLevel: CommitLevel?) {
        when (commitLevel) {
            CommitLevel.COMMIT -> editorContext.commit()
            CommitLevel.DONE -> editorContext.done()
            else -> {}
        }
    }

    /**
     * Adds a global filter or adjust slot (its segment named [name]) on a filter track of its own tagged [veTrackType],
     * from the play position for three seconds (as a sticker is added), and selects it.
     */
    protected fun addGlobalFilterSlot(name: String, veTrackType: String): NLETrackSlot {
        val start = TimeUnit.MILLISECONDS.toMicros(player.curPosition())
        val slot = NLETrackSlot().apply {
            startTime = start
            endTime = start + StickerNLEHandler.DEFAULT_DURATION
            layer = nleModel.layerMax + 1
            mainSegment = NLESegmentFilter().apply { filterName = name }
        }
        val track = NLETrack().apply {
            mainTrack = false
            layer = slot.layer
            setVETrackType(veTrackType)
            trackType = NLETrackType.FILTER
            extraTrackType = NLETrackType.FILTER
            addSlot(slot)
        }
        nleModel.addTrack(track)
        editorContext.setVariable("selected_track_slot_event", SelectedTrackSlotEvent(track, slot))
        return slot
    }
}
