package com.ss.ugc.android.editor.core

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEError
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLETrackType

/*
 * The editing context's shortcuts: its model and NLEEditor, steps (commit previews a change,
 * done closes it as one undo step), undo and redo, session variables and drafts.
 */

fun IEditorContext.getNLEEditor(): NLEEditor = editor.nleEditor

fun IEditorContext.getNLEModel(): NLEModel = editor.nleEditor.model

fun IEditorContext.commit() {
    editor.nleEditor.commit()
}

fun IEditorContext.done() {
    editor.nleEditor.done()
}

fun IEditorContext.doneWithMsg(msg: String) {
    editor.nleEditor.done(msg)
}

/**
 * Closes the step under the string resource's text (empty without the app context).
 */
fun IEditorContext.doneWithMsg(@StringRes msgRes: Int) {
    doneWithMsg(EditorCoreInitializer.instance.appContext?.getString(msgRes) ?: "")
}

fun IEditorContext.undo(): Boolean = undoRedoManager.undo()

fun IEditorContext.redo(): Boolean = undoRedoManager.redo()

fun IEditorContext.canUndo(): Boolean = undoRedoManager.canUndo()

fun IEditorContext.canRedo(): Boolean = undoRedoManager.canRedo()

/**
 * Commits, then closes the step when [done] is set.
 */
fun NLEEditor.commitDone(done: Boolean = true) {
    commit()
    if (done) done()
}

fun NLEEditor.commitDoneWithMsg(done: Boolean, msg: String, commit: Boolean = true) {
    if (commit) commit()
    if (done) done(msg)
}

fun IEditorContext.setVariable(key: String, value: Any?, activeEvent: Boolean = true) {
    envVariables.set(key, value, activeEvent)
}

fun <T> IEditorContext.getVariable(key: String): T? = envVariables.get<T?>(key, null)

fun <T> IEditorContext.getVariable(key: String, default: T): T = envVariables.get(key, default)

fun <T> IEditorContext.asLiveData(key: String): LiveData<T> = envVariables.asLiveData(key)

/** the play position in ms */
fun IEditorContext.getCurrentPosition(): Long = player.curPosition()

/**
 * The selected slot's index in its track's time order, -1 without a selection.
 */
val IEditorContext.curSlotIndex: Int
    get() {
        val slot = selectedTrackSlot ?: return -1
        return selectedTrack?.sortedSlots?.indexOf(slot) ?: -1
    }

fun IEditorContext.isSelectPipTrack(): Boolean {
    val track = selectedTrack ?: return false
    return isPipTrack(track)
}

/** the model's length in ms, as the player, the track panel and the drafts count */
fun IEditorContext.getTotalDuration(): Long = getNLEModel().maxTargetEnd / 1000

/**
 * The model as stored text, null for an empty model.
 */
fun IEditorContext.saveDraft(): String? {
    if (getNLEModel().tracks.isEmpty()) return null
    return editor.nleEditor.store()
}

/**
 * Puts the stored model back into the editor (and so the preview); PARAM_INVALID for no data.
 */
fun IEditorContext.restoreDraft(data: String?): NLEError {
    if (data.isNullOrEmpty()) return NLEError.PARAM_INVALID
    val result = editor.nleEditor.restore(data)
    nleSession?.setDataSource(getNLEModel())
    return result
}

/**
 * The audio tracks, other than the main track, ordered by layer.
 */
val NLEModel.audioTrackList
    get() = tracks.filter { !it.mainTrack && it.nleTrackType() == NLETrackType.AUDIO }.sortedBy { it.layer }
