/*
 * Routes clicks on the "text_recognize_audio" function item to the text-to-speech panel. It
 * initialises the TTSEngine singleton, then opens SoundEffectsFragment in the handler's container
 * when RecognizeConstant.aid and token are set, or shows an error toast otherwise.
 */
package com.ss.ugc.android.editor.components.recognize

import androidx.fragment.app.FragmentActivity

import com.ss.ugc.android.editor.base.functions.BaseFunctionHandler
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.recognize.sound.SoundEffectsFragment
import com.ss.ugc.android.editor.core.utils.Toaster

class TTSHandler(activity: FragmentActivity, containerId: Int) : BaseFunctionHandler(activity, containerId) {
    private val handleTypeList = mutableListOf("text_recognize_audio")

    /**
     * Answers true only for types listed in handleTypeList, which holds just
     * "text_recognize_audio".
     */
    override fun isNeedHandle(funcItem: FunctionItem): Boolean = handleTypeList.contains(funcItem.type)

    override fun onHandleClicked(funcItem: FunctionItem) {
        val type = funcItem.type

        if (type == "text_recognize_audio") {
            // Init runs before the credential check, so the engine is set up even when the panel
            // is not shown.
            TTSEngine.instance.init()
            // The engine credentials must all be configured before text-to-speech can be used
            if (RecognizeConstant.aid.isNotEmpty() && RecognizeConstant.token.isNotEmpty() && "1234567890".isNotEmpty()) {
                showFragment(SoundEffectsFragment())
            } else {
                Toaster.show(R.string.ck_engine_error_no_initialization)
            }
        }
    }
}
