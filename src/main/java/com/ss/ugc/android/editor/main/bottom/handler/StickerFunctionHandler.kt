/*
 * Routes sticker, text-sticker and text-template function items to panels or view-model actions.
 * isNeedHandle checks the item's type string against a fixed set. onHandleClicked then does one of
 * three things: opens a fragment through showFragment, shows the shared text editor panel, or
 * calls split, copy or remove on one of two view models. onExpendChildren intercepts the "sticker"
 * item and opens the picker directly when the project has no stickers. The view models and editor
 * context are looked up from the activity lazily, on first use.
 */
package com.ss.ugc.android.editor.main.bottom.handler

import android.os.Bundle
import androidx.collection.ArraySet
import androidx.fragment.app.FragmentActivity
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.ugc.android.editor.base.functions.BaseFunctionHandler
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.monitior.ReportUtils
import com.ss.ugc.android.editor.base.viewmodel.StickerViewModel
import com.ss.ugc.android.editor.components.base.texteditor.ICKStyleTextEditor
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.imageStickerSlotList
import com.ss.ugc.android.editor.core.infoStickerSlotList
import com.ss.ugc.android.editor.main.bottom.panel.sticker.image.ImageStickerFragment
import com.ss.ugc.android.editor.main.bottom.panel.sticker.image.StickerAnimFragment
import com.ss.ugc.android.editor.main.bottom.panel.sticker.template.TextTemplateFragment
import com.ss.ugc.android.editor.main.bottom.panel.sticker.template.TextTemplateViewModel

/**
 * 贴纸功能处理器
 */
class StickerFunctionHandler(activity: FragmentActivity, containerId: Int) :
    BaseFunctionHandler(activity, containerId) {

    /**
     * The editor service is initialised once, when the handler is built. Later clicks initialise
     * it again only when it reports a reset state.
     */
    private val textEditorPanel =
        ServiceManager.getService(ICKStyleTextEditor::class.java).apply {
            init(activity, containerId)
        }
    private val templateViewModel: TextTemplateViewModel by lazy {
        TextTemplateViewModel.get(activity)
    }
    private val stickerViewModel: StickerViewModel by lazy {
        StickerViewModel.get(activity)
    }
    private val editorContext: NLEEditorContext by lazy {
        ContextProvider.get(activity)
    }

    /**
     * isNeedHandle returns true only for types in this set. A new branch in onHandleClicked must
     * also be listed here. "text_sticker" is listed but has no branch, so it falls through to the
     * empty else.
     */
    private val handleTypeList = ArraySet<String>(
        listOf(
            "text_sticker", "sticker",
            "image_sticker", "add_text_sticker", "text_template", "sticker_split", "sticker_copy", "sticker_anim",
            "sticker_delete", "text_sticker_editor", "text_sticker_delete", "text_sticker_copy",
            "text_sticker_split", "text_template_split", "text_template_copy", "text_template_edit",
            "text_template_delete"
        )
    )

    override fun isNeedHandle(funcItem: FunctionItem): Boolean =
        handleTypeList.contains(funcItem.type)


    /**
     * Copy and split call the view model that matches the item's family: stickerViewModel for
     * sticker and text-sticker items, templateViewModel for text-template items.
     */
    override fun onHandleClicked(funcItem: FunctionItem) {
        when (funcItem.type) {
            "sticker" -> {
                val stickerFragment = ImageStickerFragment()
                // The base handler's close callback is attached so that it runs when the picker
                // closes. The "image_sticker" branch does the same.
                stickerFragment.onCloseListener = onCloseCallback
                showFragment(stickerFragment)
                ReportUtils.doReport(
                    "edit_tools_click",
                    mapOf(
                        "level_1_tools" to "sticker"
                    )
                )
            }

            "add_text_sticker" -> {
                // The panel is initialised again only after it has reset. Otherwise the instance
                // from construction is reused as is. "text_sticker_editor" follows the same
                // sequence.
                if (textEditorPanel.isResetState()) {
                    textEditorPanel.init(activity, containerId)
                }
                textEditorPanel.show()
            }

            "text_sticker_copy" -> {
                stickerViewModel.copySlot()
            }
            "text_sticker_editor" -> {
                if (textEditorPanel.isResetState()) {
                    textEditorPanel.init(activity, containerId)
                }
                textEditorPanel.show()
            }

            "text_sticker_split" -> {
                stickerViewModel.splitSlot()
            }

            "text_template" -> {
                showFragment(TextTemplateFragment())
                ReportUtils.doReport(
                    "edit_tools_click",
                    mapOf(
                        "level_1_tools" to "text",
                        "level_2_tools" to "text_template"
                    )
                )
            }

            "text_template_split" -> {
                templateViewModel.splitSlot()
            }

            "text_template_copy" -> {
                templateViewModel.copySlot()
            }

            "sticker_split" -> {
                stickerViewModel.splitSlot()
            }

            "text_sticker_delete" -> {
                // The sticker is removed first, and only then are listeners told.
                // functionItemDeleted is nullable, so the notification is skipped when nothing is
                // registered.
                stickerViewModel.removeSticker()
                functionItemDeleted?.invoke(funcItem)
            }

            "text_template_delete" -> {
                templateViewModel.removeTextTemplate()
                functionItemDeleted?.invoke(funcItem)
            }

            "text_template_edit" -> {
                // This differs from the plain "text_template" branch only by an arguments bundle
                // with an int "mode" of 1. It also sends no report.
                showFragment(TextTemplateFragment().apply {
                    arguments = Bundle().apply {
                        putInt("mode", 1)
                    }
                })
            }

            "sticker_copy" -> {
                stickerViewModel.copySlot()
            }

            "image_sticker" -> {
                val stickerFragment = ImageStickerFragment()
                stickerFragment.onCloseListener = onCloseCallback
                showFragment(stickerFragment)
                ReportUtils.doReport(
                    "edit_tools_click",
                    mapOf(
                        "level_1_tools" to "sticker",
                        "level_2_tools" to "add_stickers"
                    )
                )
            }

            "sticker_anim" -> {
                showFragment(StickerAnimFragment())
            }

            "sticker_delete" -> {
                stickerViewModel.removeSticker()
                functionItemDeleted?.invoke(funcItem)
            }
            else -> {

            }
        }
    }

    /**
     * Only "sticker" is intercepted here. Every other type gets the base behaviour.
     */
    override fun onExpendChildren(funcItem: FunctionItem): Boolean {
        if (funcItem.type == "sticker") {
            // The project counts as empty only when both the info-sticker and the image-sticker
            // slot lists are empty.
            val isNoSticker = editorContext.getNLEModel().infoStickerSlotList().isEmpty() &&
                    editorContext.getNLEModel().imageStickerSlotList().isEmpty()
            // The fragment and its listener are created even when stickers exist and nothing is
            // shown.
            val stickerFragment = ImageStickerFragment()
            stickerFragment.onCloseListener = onCloseCallback
            if (isNoSticker) {
                showFragment(stickerFragment)
            }
            // For a project with no stickers, the picker is shown and true is returned. For a
            // project with one image sticker, nothing is shown and false is returned.
            return isNoSticker
        }
        return super.onExpendChildren(funcItem)
    }
}
