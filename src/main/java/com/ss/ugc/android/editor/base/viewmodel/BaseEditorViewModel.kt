package com.ss.ugc.android.editor.base.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.listener.OnUndoRedoListener

/**
 * A view model of the editor screen, built by EditViewModelFactory with its activity; it works on
 * that activity's editing context (also offered as a get-function).
 */
open class BaseEditorViewModel(val activity: FragmentActivity) : AndroidViewModel(activity.application) {

    val nleEditorContext: NLEEditorContext
        @JvmName("nleEditorContextValue") get() = ContextProvider.get(activity)

    fun getNleEditorContext(): NLEEditorContext = nleEditorContext

    fun addUndoRedoListener(listener: OnUndoRedoListener) {
        nleEditorContext.undoRedoManager.addUndoRedoListener(listener)
    }

    fun removeUndoRedoListener(listener: OnUndoRedoListener) {
        nleEditorContext.undoRedoManager.removeUndoRedoListener(listener)
    }
}
