/*
 * Confirm handler for a dialog that cancels AI matting on the current matting slot, and does
 * nothing when there is none.
 */
package com.ss.ugc.android.editor.main.ui.main

import com.volcengine.ckbase.widget.CKCommonDialog

class CKEditorFragmentAiMattingConfirmListener(private val fragment: CKEditorFragment) :
    CKCommonDialog.OnConfirmListener {
    override fun onClick() {
        fragment.aiMattingViewModel.getCurMattingSlot()?.let { slot ->
            fragment.aiMattingViewModel.cancelAIMatting(slot)
        }
    }
}
