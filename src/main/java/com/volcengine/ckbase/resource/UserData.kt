/*
 * Keeps in private SharedPreferences the app version code for which resources were last copied.
 * Resources count as ready when that stored value is at least the installed version code.
 */
package com.volcengine.ckbase.resource

import android.content.Context
import android.content.pm.PackageManager

import com.volcengine.ckbase.singleton.AppSingleton

object UserData {

    private const val NAME = "base_user"
    private const val VERSION = "versionCode"

    /**
     * Defaults to 0 when nothing is stored, so before the first copy isResReady is false for any
     * positive version code.
     */
    private val version: Int
        get() = AppSingleton.instance
            .getSharedPreferences(NAME, Context.MODE_PRIVATE)
            .getInt(VERSION, 0)

    fun setVersion(version: Int) {
        AppSingleton.instance
            .getSharedPreferences(NAME, Context.MODE_PRIVATE)
            .edit()
            .putInt(VERSION, version)
            .apply()
    }

    val versionCode: Int
        get() {
            var versionCode = -1
            try {
                val packageInfo = AppSingleton.instance
                    .packageManager
                    .getPackageInfo(AppSingleton.instance.packageName, 0)

                // If the package lookup fails, the value stays -1.
                versionCode = packageInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return versionCode
        }

    val isResReady: Boolean
        get() = version >= versionCode
}
