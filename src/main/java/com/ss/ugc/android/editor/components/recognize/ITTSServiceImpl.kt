/*
 * Registers a TTSHandler with the given function bar controller, placing its panel in
 * function_panel_container; the activity is cast to FragmentActivity, so any other Activity throws
 * ClassCastException.
 */
package com.ss.ugc.android.editor.components.recognize

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import com.ss.ugc.android.editor.bottom.IFunctionBarController
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.api.ITTSService

class ITTSServiceImpl: ITTSService {

    override fun addFunctionHandler(activity: Activity, iFunctionBarController: IFunctionBarController) {
        iFunctionBarController.addFunctionHandler(TTSHandler(activity as FragmentActivity, R.id.function_panel_container))
    }

}
