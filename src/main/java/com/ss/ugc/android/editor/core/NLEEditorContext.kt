/*
 * Holds one activity's editing session. The services are built from this context when it is
 * constructed. init creates the media session from the editor's NLEEditor, and nleSession stays
 * null until it has run. The selection is read back from the context variable on every access.
 * Each selection setter replaces the whole SelectedTrackSlotEvent rather than editing it.
 */
package com.ss.ugc.android.editor.core

import android.view.SurfaceView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.ies.nle.editor_jni.INLEMediaSession
import com.bytedance.ies.nle.editor_jni.NLEMediaConfig
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.mediapublic.nlesession.NLEMediaSessionPublic
import com.ss.ugc.android.editor.core.api.IEditor
import com.ss.ugc.android.editor.core.api.IPlayer
import com.ss.ugc.android.editor.core.api.IUndoRedoManager
import com.ss.ugc.android.editor.core.api.IVideoCompile
import com.ss.ugc.android.editor.core.api.impl.DefaultEditor
import com.ss.ugc.android.editor.core.api.impl.DefaultKeyframeEditor
import com.ss.ugc.android.editor.core.api.impl.DefaultPlayer
import com.ss.ugc.android.editor.core.api.impl.DefaultUndoRedoManager
import com.ss.ugc.android.editor.core.api.impl.DefaultVideoCompile
import com.ss.ugc.android.editor.core.api.keyframe.IKeyframeEditor
import com.ss.ugc.android.editor.core.draft.DraftManager
import com.ss.ugc.android.editor.core.draft.IDraftHelper
import com.ss.ugc.android.editor.core.env.EnvVariables
import com.ss.ugc.android.editor.core.env.IEditorClientChannel
import com.ss.ugc.android.editor.core.env.IEnvVariables
import com.ss.ugc.android.editor.core.event.KeyframeUpdate
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.utils.DLog

/**
 * The editing session of one activity (see ContextProvider): the model in [editor]'s NLEEditor,
 * the media session that previews it once init has run, and the services over them. The selection
 * is the variable "selected_track_slot_event" that the track panel sets. Screens add it to their
 * lifecycle as an observer.
 */
class NLEEditorContext(override val activity: FragmentActivity) : IEditorContext, LifecycleObserver {

    override fun getString(resId: Int): String = activity.getString(resId)

    override var hasInitialized: Boolean = false

    override var envVariables: IEnvVariables = EnvVariables()

    /**
     * Property initializers run in declaration order, so DraftManager and each Default* service
     * receive this before the fields declared after them are assigned. A constructor that reads
     * those fields would find them unset.
     */
    override var draftManager: IDraftHelper = DraftManager(this)

    /**
     * The default channel only logs each key and value; a host replaces this var to receive client
     * messages.
     */
    override var editorClientChannel: IEditorClientChannel = object : IEditorClientChannel {
        override fun onMessage(key: String, value: Any?) {
            DLog.d("NLEEditorContext", "client message $key=$value")
        }
    }

    /**
     * init gives this editor's NLEEditor and model to the session, so replacing editor after init
     * leaves the session on the old one.
     */
    override var editor: IEditor = DefaultEditor(this)

    override var exporter: IVideoCompile = DefaultVideoCompile(this)

    override var player: IPlayer = DefaultPlayer(this)

    override var keyframeEditor: IKeyframeEditor = DefaultKeyframeEditor(this)

    override var undoRedoManager: IUndoRedoManager = DefaultUndoRedoManager(this)

    /**
     * init writes the workspace into this config before it creates the session, so other settings
     * must be in place by then.
     */
    override var nleMediaConfig: NLEMediaConfig = NLEMediaConfig()

    private var session: NLEMediaSessionPublic? = null

    override val nleSession: INLEMediaSession?
        get() = session

    /**
     * Opens the media session over the editor's model, drawing on the surface; runs once.
     */
    override fun init(workSpace: String, surfaceView: SurfaceView) {
        // A second call returns at once, so a new workspace or surface is ignored.
        if (hasInitialized) return
        nleMediaConfig.setWorkSpace(workSpace)
        session = NLEMediaSessionPublic.create(nleMediaConfig, surfaceView, editor.nleEditor).also {
            it.setDataSource(editor.nleEditor.model)
        }
        // This is set last: if create throws, the flag stays false and init can run again.
        hasInitialized = true
    }

    /**
     * Writes the start and end into range[0] and range[1], so range needs at least two cells. With
     * slotIndex 5 on a track of 3 slots, or with nothing selected, range is left unchanged.
     */
    override fun getSelectedSlotTimeRange(range: LongArray, slotIndex: Int?) {
        val slot = if (slotIndex != null) selectedTrack?.sortedSlots?.getOrNull(slotIndex) else selectedTrackSlot
        slot ?: return
        range[0] = slot.startTime
        range[1] = slot.endTime
    }

    internal val keyframeUpdate = MutableLiveData<KeyframeUpdate>()

    override val keyframeUpdateEvent: LiveData<KeyframeUpdate>
        get() = keyframeUpdate

    /**
     * Read from the variable on each access, so every selection getter reflects the latest
     * setVariable.
     */
    private val selection: SelectedTrackSlotEvent?
        get() = getVariable<SelectedTrackSlotEvent>("selected_track_slot_event")

    /**
     * The getter throws when no track is selected; the setter keeps the current slot and pairs it
     * with the new track.
     */
    override var curSelectedTrack: NLETrack
        get() = selectedTrack ?: throw IllegalStateException("no track selected")
        set(value) {
            setVariable("selected_track_slot_event", SelectedTrackSlotEvent(value, selectedTrackSlot))
        }

    override var curSelectedTrackSlot: NLETrackSlot
        get() = selectedTrackSlot ?: throw IllegalStateException("no slot selected")
        set(value) {
            // Pairs the slot with the model's track that holds it, or with the selected track when
            // none is found.
            setVariable(
                "selected_track_slot_event",
                SelectedTrackSlotEvent(getNLEModel().getTrackBySlot(value) ?: selectedTrack, value)
            )
        }

    override val selectedTrackSlot: NLETrackSlot?
        get() = selection?.nleTrackSlot

    /**
     * Replaces track and slot together and records isFromUser; passing null for both clears the
     * selection.
     */
    fun updateSelectedTrackSlot(track: NLETrack?, slot: NLETrackSlot?, isFromUser: Boolean) =
        setVariable("selected_track_slot_event", SelectedTrackSlotEvent(track, slot, isFromUser))

    override val selectedTrack: NLETrack?
        get() = selection?.nleTrack

    override val mainTrack: NLETrack?
        get() = getNLEModel().tracks.firstOrNull { it.mainTrack }
}
