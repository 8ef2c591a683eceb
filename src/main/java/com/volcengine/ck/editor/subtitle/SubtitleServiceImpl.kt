/*
 * Plugs the subtitle feature into the bottom function bar by registering a SubTitleHandler that
 * shows its panel in the function_panel_container view. The activity passed in must be a
 * FragmentActivity, or the cast throws ClassCastException.
 */
package com.volcengine.ck.editor.subtitle

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.bottom.IFunctionBarController
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.api.ISubtitleService
import com.ss.ugc.android.editor.components.recognize.SubTitleHandler

class SubtitleServiceImpl : ISubtitleService {
    override fun addFunctionHandler(activity: Activity, iFunctionBarController: IFunctionBarController) {
        iFunctionBarController.addFunctionHandler(
            SubTitleHandler(activity as FragmentActivity, R.id.function_panel_container)
        )
    }
}
