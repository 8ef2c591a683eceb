/*
 * Builds a FileProvider authority from AppSingleton's package name, so bindInstance must have run
 * first.
 */
package com.volcengine.ckbase.utils

import com.volcengine.ckbase.singleton.AppSingleton

object AppUtils {

    /**
     * android 7.0 适配
     * 获取FileProvider的authority
     */
    val fileProviderAuthority: String
        get() = AppSingleton.instance.packageName + ".ckone.fileprovider"

}
