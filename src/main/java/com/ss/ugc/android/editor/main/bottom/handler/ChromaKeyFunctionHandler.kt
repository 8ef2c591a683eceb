/*
 * Handles the single chroma-key item of the cut tools. When that item is clicked, it opens the
 * chroma matting panel and reports the click as an edit-tool event. The type list holds one entry,
 * so isNeedHandle and onHandleClicked test the same string.
 */
package com.ss.ugc.android.editor.main.bottom.handler

import androidx.fragment.app.FragmentActivity

import com.ss.ugc.android.editor.base.functions.BaseFunctionHandler
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.monitior.ReportUtils
import com.ss.ugc.android.editor.main.bottom.panel.chromakey.ChromaMattingFragment

class ChromaKeyFunctionHandler  constructor(activity: FragmentActivity, containerId: Int) : BaseFunctionHandler(activity, containerId) {
    private val handleTypeList = mutableListOf<String>().apply {
        add("type_cut_chroma_key")
    }

     override fun isNeedHandle(funcItem: FunctionItem): Boolean {
        return handleTypeList.contains(funcItem.type)
    }

    override fun onHandleClicked(funcItem: FunctionItem) {
        if (funcItem.type == "type_cut_chroma_key") {
            showFragment(ChromaMattingFragment())
            // The report is sent after the panel is shown, tagging the level-1 tool as edit and
            // the level-2 tool as chroma_keying.
            ReportUtils.doReport("edit_tools_click",
                mapOf("level_1_tools" to "edit", "level_2_tools" to "chroma_keying"))
        }
    }
}
