package com.ss.ugc.android.editor.main

import android.app.Activity
import com.volcengine.ck.album.MediaStoreFill
import com.volcengine.ckbase.resource.ResourceHelper
import com.volcengine.ckbase.singleton.AppSingleton
import com.volcengine.ckbase.utils.FileUtils
import org.robolectric.RuntimeEnvironment

/**
 * What the editor's steps need around it: the media store (as the picker's steps fill it), the built-in
 * resource lists copied out of the assets (the copy that ResInitHelper makes on a first start), and a
 * caller that opens the editor.
 */
object EditorFill {
    @JvmStatic
    fun fill(): String {
        val app = RuntimeEnvironment.getApplication()
        AppSingleton.bindInstance(app)
        FileUtils.copyAssets(app.assets, ResourceHelper.LOCAL_RESOURCE, ResourceHelper.rootPath)
        return MediaStoreFill.fill() + "; resources in " + ResourceHelper.getLocalResourcePath()
    }

    /** The caller's part: opens the editor for its result (request 20001). */
    @JvmStatic
    fun open(activity: Activity) = EditorHelper.startEditor(activity)
}
