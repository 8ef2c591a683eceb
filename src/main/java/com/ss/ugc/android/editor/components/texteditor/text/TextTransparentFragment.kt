package com.ss.ugc.android.editor.components.texteditor.text

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The text panel's keyboard page: empty, the soft keyboard covers it while the text box is typed in.
 */
class TextTransparentFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View(requireContext())
}
