package com.ss.ugc.android.editor.components.cover.view

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.components.cover.VideoCoverService

/**
 * Opens the crop of a picked picture for the cover (the cover service's image edit).
 */
object CoverUtil {

    fun startEdit(activity: Activity, imagePath: String, replace: Boolean) {
        (activity as? FragmentActivity)?.let { VideoCoverService().editCoverImage(it, imagePath, replace) }
    }
}
