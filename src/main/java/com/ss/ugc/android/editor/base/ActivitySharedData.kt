/*
 * View model built from a FragmentActivity that holds one optional video frame loader.
 */
package com.ss.ugc.android.editor.base

import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.imageloder.IVideoFrameLoader
import com.ss.ugc.android.editor.core.vm.BaseViewModel

class ActivitySharedData(activity: FragmentActivity) : BaseViewModel(activity) {

    /**
     * Stays null until something assigns it, so readers must check before use.
     */
    var videoFrameLoader: IVideoFrameLoader? = null
}
