/*
 * Claims six item types by matching funcItem.type against a fixed list. The two add entries and
 * replace open VideoEffectFragment, with the people and replace flags set per entry. Apply opens
 * EffectApplyFragment. Copy and delete act at once through the activity's VideoEffectViewModel.
 */
package com.ss.ugc.android.editor.main.bottom.handler

import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.functions.BaseFunctionHandler
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.main.bottom.panel.videoeffect.EffectApplyFragment
import com.ss.ugc.android.editor.main.bottom.panel.videoeffect.VideoEffectFragment
import com.ss.ugc.android.editor.main.bottom.panel.videoeffect.VideoEffectViewModel

/**
 * 特效功能处理器: picture and people effects added, and a selected effect replaced, copied,
 * applied elsewhere or deleted.
 */
class VideoEffectFunctionHandler(activity: FragmentActivity, containerId: Int) :
    BaseFunctionHandler(activity, containerId) {

    /**
     * isNeedHandle is false for any type not listed here; a type added here also needs a branch in
     * the when below, or its clicks do nothing.
     */
    private val handleTypeList = listOf(
        "type_function_sub_video_effect", "type_function_sub_people_effect",
        "video_effect_replace", "video_effect_copy", "video_effect_apply", "video_effect_delete"
    )

    /**
     * Lazy, so VideoEffectViewModel.get(activity) runs only at the first copy or delete, not when
     * the handler is built.
     */
    private val viewModel by lazy { VideoEffectViewModel.get(activity) }

    override fun isNeedHandle(funcItem: FunctionItem): Boolean = handleTypeList.contains(funcItem.type)

    override fun onHandleClicked(funcItem: FunctionItem) {
        // The deleted hook fires only when delete returns true; in CKEditorPlayground that hook
        // drops the slot selection.
        when (funcItem.type) {
            "type_function_sub_video_effect" -> showFragment(VideoEffectFragment.newInstance(people = false, replace = false))
            "type_function_sub_people_effect" -> showFragment(VideoEffectFragment.newInstance(people = true, replace = false))
            "video_effect_replace" -> showFragment(VideoEffectFragment.newInstance(people = false, replace = true))
            "video_effect_copy" -> viewModel.copy()
            "video_effect_apply" -> showFragment(EffectApplyFragment())
            "video_effect_delete" -> if (viewModel.delete()) functionItemDeleted?.invoke(funcItem)
        }
    }
}
