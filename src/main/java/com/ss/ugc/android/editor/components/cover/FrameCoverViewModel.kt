package com.ss.ugc.android.editor.components.cover

import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel

/**
 * The frame tab's view model: the tab works on the cover directly (its frame time), so it only
 * gives the tab its editing context and undo/redo.
 */
class FrameCoverViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity)
