/*
 * Works as a no-argument function that returns EditorMainViewModel.get for the held activity each
 * time it is invoked.
 */
package com.ss.ugc.android.editor.main

import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.main.ui.main.EditorMainViewModel

internal class EditorMainViewModelProvider(private val activity: FragmentActivity) : () -> EditorMainViewModel {
    override fun invoke(): EditorMainViewModel {
        return EditorMainViewModel.get(activity)
    }
}
