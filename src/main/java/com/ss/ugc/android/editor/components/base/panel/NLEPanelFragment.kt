package com.ss.ugc.android.editor.components.base.panel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ss.ugc.android.editor.base.fragment.FragmentHelper
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.listener.OnUndoRedoListener
import com.ss.ugc.android.editor.core.listener.Operation

/**
 * A bottom panel over the editor's model: a common frame (getCommonLayoutId) whose container
 * (getCoreLayoutContainer) holds the panel's own layout (getCoreLayoutId). Its view model comes
 * from provideEditorViewModel; after an undo or redo the panel's [INLEOperation] refreshes it.
 */
abstract class NLEPanelFragment<VM : BaseEditorViewModel> : Fragment() {

    lateinit var viewModel: VM

    /** Kept from the first read, as observers held by the activity may still read it after the panel closed. */
    val editorContext: NLEEditorContext by lazy { ContextProvider.get(requireActivity()) }

    abstract fun provideEditorViewModel(): VM

    abstract fun getCommonLayoutId(): Int

    abstract fun getCoreLayoutContainer(commonPanelView: View?): ViewGroup?

    abstract fun getCoreLayoutId(): Int

    open fun getNleOperation(): INLEOperation? = null

    open fun onConfirmClick() {
    }

    private val undoRedoListener = object : OnUndoRedoListener {
        override fun before(op: Operation) {
        }

        override fun after(op: Operation, succeed: Boolean) {
            if (succeed && view != null) {
                getNleOperation()?.onUndoRedoUpdate()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = provideEditorViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val commonView = inflater.inflate(getCommonLayoutId(), container, false)
        getCoreLayoutContainer(commonView)?.let { inflater.inflate(getCoreLayoutId(), it, true) }
        return commonView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editorContext.undoRedoManager.addUndoRedoListener(undoRedoListener)
    }

    override fun onDestroyView() {
        editorContext.undoRedoManager.removeUndoRedoListener(undoRedoListener)
        super.onDestroyView()
    }

    fun closeFragment() {
        FragmentHelper().closeFragment(this)
    }
}
