/*
 * Gives screens one context object for reaching the editing engine: the editor, player, exporter,
 * keyframe editor, undo/redo manager, draft helper, environment and client channel, plus the media
 * session and the current track and slot selection. init takes a workspace path and a SurfaceView,
 * and hasInitialized is a settable flag alongside it. The two default methods read the current
 * model to answer cover and picture-in-picture questions.
 */
package com.ss.ugc.android.editor.core

import android.view.SurfaceView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.bytedance.ies.nle.editor_jni.INLEMediaSession
import com.bytedance.ies.nle.editor_jni.NLEMediaConfig
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.api.IEditor
import com.ss.ugc.android.editor.core.api.IPlayer
import com.ss.ugc.android.editor.core.api.IUndoRedoManager
import com.ss.ugc.android.editor.core.api.IVideoCompile
import com.ss.ugc.android.editor.core.api.keyframe.IKeyframeEditor
import com.ss.ugc.android.editor.core.draft.IDraftHelper
import com.ss.ugc.android.editor.core.env.IEditorClientChannel
import com.ss.ugc.android.editor.core.env.IEnvVariables
import com.ss.ugc.android.editor.core.event.KeyframeUpdate

interface IEditorContext {
    fun getString(@StringRes resId: Int): String

    var hasInitialized: Boolean

    var envVariables: IEnvVariables

    var draftManager: IDraftHelper

    var editorClientChannel: IEditorClientChannel

    var editor: IEditor

    var exporter: IVideoCompile

    var player: IPlayer

    var keyframeEditor: IKeyframeEditor

    var undoRedoManager: IUndoRedoManager

    fun init(workSpace: String, surfaceView: SurfaceView)

    /**
     * Returns nothing, so the result is written into the caller's range array; slotIndex defaults
     * to null when omitted.
     */
    fun getSelectedSlotTimeRange(range: LongArray, slotIndex: Int? = null)

    val keyframeUpdateEvent: LiveData<KeyframeUpdate>

    /**
     * Non-null and settable, unlike the nullable, read-only selectedTrack and selectedTrackSlot
     * below.
     */
    var curSelectedTrack: NLETrack

    var curSelectedTrackSlot: NLETrackSlot

    val selectedTrackSlot: NLETrackSlot?

    val mainTrack: NLETrack?

    val selectedTrack: NLETrack?

    val nleSession: INLEMediaSession?

    var nleMediaConfig: NLEMediaConfig

    val activity: FragmentActivity

    /**
     * The cover editor is open: the model's cover is enabled (the cover screen turns it off on
     * save).
     */
    fun isCoverMode(): Boolean = getNLEModel().cover?.enable == true

    /**
     * The slots of all picture-in-picture tracks, from the lowest transformZ (drawn first) up.
     */
    fun allPipSlotListSortedByTransformZ(): List<NLETrackSlot> =
        getNLEModel().getPipTrackList().flatMap { it.slots }.sortedBy { it.transformZ }
}
