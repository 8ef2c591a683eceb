/*
 * Builds paths under the app's external "assets" files directory, where ResInitHelper copies
 * resources. RESOURCE and LOCAL_RESOURCE name both the asset folders and their copies.
 */
package com.volcengine.ckbase.resource

import com.volcengine.ckbase.singleton.AppSingleton

import java.io.File

object ResourceHelper {

    const val RESOURCE = "resource"
    const val LOCAL_RESOURCE = "LocalResource"

    val rootPath: String
        get() = AppSingleton.instance.getExternalFilesDir("assets")!!.absolutePath

    fun getResourcePath(): String {
        return rootPath + File.separator + RESOURCE
    }

    fun getLocalResourcePath(): String {
        return rootPath + File.separator + LOCAL_RESOURCE
    }

    fun getModelPath(): String {
        return File(getResourcePath(), "ModelResource.bundle").absolutePath
    }

    fun getComposePath(): String {
        return File(File(getResourcePath(), "ComposeMakeup.bundle"), "ComposeMakeup").absolutePath
    }

}
