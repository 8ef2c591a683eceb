package com.ss.ugc.android.editor.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.core.listener.OnUndoRedoListener
import com.ss.ugc.android.editor.core.listener.Operation

/**
 * A bottom panel over an editor view model (provideEditorViewModel, made in onCreate). After each
 * undo or redo that changed the model, while its view is there, onUpdateUI refreshes it.
 */
abstract class BaseUndoRedoFragment<VM : BaseEditorViewModel> : BasePanelFragment() {

    lateinit var viewModel: VM

    abstract fun provideEditorViewModel(): VM

    abstract fun onUpdateUI()

    private val undoRedoListener = object : OnUndoRedoListener {
        override fun before(op: Operation) {
        }

        override fun after(op: Operation, succeed: Boolean) {
            if (succeed && view != null) onUpdateUI()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = provideEditorViewModel()
    }

    /**
     * Runs once the panel's views exist, before subclasses' onViewCreated bodies.
     */
    open fun initView(view: View, inflater: LayoutInflater) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, layoutInflater)
        viewModel.addUndoRedoListener(undoRedoListener)
    }

    override fun onDestroyView() {
        viewModel.removeUndoRedoListener(undoRedoListener)
        super.onDestroyView()
    }
}
