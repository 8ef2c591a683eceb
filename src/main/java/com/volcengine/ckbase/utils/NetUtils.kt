/*
 * Checks connectivity through ConnectivityManager's active network; a missing service or no active
 * network both give false.
 */
package com.volcengine.ckbase.utils

import android.content.Context
import android.net.ConnectivityManager

object NetUtils {
    /** True when the device has a connected network. */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
