/*
 * Builds the animation page in code, with no layout file: one vertical list of text rows, grouped
 * by animation type, each row naming one of the resources' text animations for that type. A tap
 * looks up the activity's editing context and applies the row's animation through its editor as a
 * finished step (CommitLevel.DONE). The rows are built each time the view is created and are not
 * refreshed afterwards.
 */
package com.ss.ugc.android.editor.components.texteditor.text

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ss.ugc.android.editor.base.resource.ResourceHelper
import com.ss.ugc.android.editor.core.AnimationType
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.ApplyAnimParam

/**
 * The text panel's animation page: the text animations (in, out, loop) of the resources; a tap puts
 * the animation on the selected text.
 */
class TextAnimFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // Rows follow AnimationType's declaration order, so all "in" rows come first, then "out",
        // then "combine"; a type with no resources adds no rows.
        AnimationType.values().forEach { type ->
            ResourceHelper.getInstance().getTextAnimationList(type.strValue).forEach { item ->
                list.addView(TextView(requireContext()).apply {
                    text = item.name
                    setPadding(24, 16, 24, 16)
                    setOnClickListener {
                        // The type's strValue goes in as the animType along with the item's path
                        // and resource id; the context is looked up on each tap rather than kept
                        // by the fragment.
                        ContextProvider.get(requireActivity()).editor
                            .applyAnimation(ApplyAnimParam(type.strValue, item.path, item.resourceId), CommitLevel.DONE)
                    }
                })
            }
        }
        // Wrapped in a ScrollView so a list taller than the panel can scroll.
        return ScrollView(requireContext()).apply { addView(list) }
    }
}
