package com.ss.ugc.android.editor.main

import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.functions.IFunctionHandler
import com.ss.ugc.android.editor.bottom.IFunctionBarController

/**
 * The function bar's handlers of the editor screen, each showing its panels in the given container.
 */
internal object CKFunctionHandlers {
    fun create(activity: FragmentActivity, controller: IFunctionBarController, containerId: Int): List<IFunctionHandler> =
        emptyList()
}
