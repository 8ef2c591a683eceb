/*
 * Copies bundled assets, a license file and two resource trees, into app external storage on the
 * IO executor, then reports the result on the main thread. Readiness comes from UserData: a
 * finished copy records the app version code, so later calls skip copying until the version
 * changes. IO_EXECUTOR is single-threaded, so overlapping calls run one after another, and a later
 * call sees the version recorded by the earlier one.
 */
package com.volcengine.ckbase.resource

import android.content.Context

import com.volcengine.ck.logkit.LogKit
import com.volcengine.ckbase.CKGlobalConstant
import com.volcengine.ckbase.singleton.AppSingleton
import com.volcengine.ckbase.utils.FileUtils

import java.io.File
import java.io.IOException

object ResInitHelper {

    private val TAG = "ResInitHelper"

    /**
     * 将assets资源文件拷贝到指定目录下，该函数在后台执行，执行完毕以后回调到主线程
     * @param callback 拷贝资源执行完成繁盛时的回调，运行在主线程
     */
    fun copyResourceToLocal(callback: ((resultCode: Int, throwable: Throwable?) -> Unit)?) {
        // Fast path on the caller's thread. The callback still goes through MAIN_EXECUTOR, so on
        // every path it runs later on the main thread.
        if (UserData.isResReady) {
            LogKit.w(TAG, "resources are ready, no need to copy them again")
            callback?.let {
                ExecutorsPool.MAIN_EXECUTOR.execute {
                    callback.invoke(0, null)
                }
            }
            return
        }
        ExecutorsPool.IO_EXECUTOR.execute {
            // Checked again inside the task, because an earlier queued call may have finished the
            // copy in the meantime.
            if (UserData.isResReady) {
                callback?.let { ExecutorsPool.MAIN_EXECUTOR.execute { callback.invoke(0, null) } }
                return@execute
            }
            try {
                //copy license文件到本地
                val dir: File? =
                    AppSingleton.instance.getExternalFilesDir("license")
                val licenseTarget = File(dir, CKGlobalConstant.veLicensePath)
                // The license is copied only if it is absent, so it is kept across version
                // changes, unlike the resource trees, which are deleted and copied again.
                if (!licenseTarget.exists()) {
                    FileUtils.copyAssetFile(
                        AppSingleton.instance,
                        "resource/LicenseBag.bundle/" + CKGlobalConstant.veLicensePath,
                        licenseTarget.absolutePath
                    )
                }
                //copy 资源文件到本地
                initResource(AppSingleton.instance, ResourceHelper.RESOURCE)
                initResource(AppSingleton.instance, ResourceHelper.LOCAL_RESOURCE)
                // Recorded only after both trees copy without an exception. A failure leaves the
                // stored version lower, so the next call copies again.
                UserData.setVersion(UserData.versionCode)
                callback?.let { ExecutorsPool.MAIN_EXECUTOR.execute { callback.invoke(0, null) } }
            } catch (e: java.lang.Exception) {
                LogKit.e(TAG, "copy resource", e)
                // A failure reports code -1 with the exception, while success reports 0 and null.
                callback?.let { ExecutorsPool.MAIN_EXECUTOR.execute { callback.invoke(-1, e) } }
            }
        }
    }

    @Throws(IOException::class)
    private fun initResource(context: Context, assetChild: String) {
        val rootPath = ResourceHelper.rootPath
        // The old tree is deleted first, so files dropped from the assets do not remain beside the
        // new copy.
        File(rootPath, assetChild).deleteRecursively()
        val startTime = System.currentTimeMillis()
        FileUtils.copyAssets(context.assets, assetChild, rootPath)
        val costTime = System.currentTimeMillis() - startTime
        LogKit.i(
            TAG,
            "copy resource: costTime:$costTime assetChild:$assetChild , rootPath:$rootPath"
        )
    }

}
