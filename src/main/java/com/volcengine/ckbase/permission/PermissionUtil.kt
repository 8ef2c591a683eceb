/*
 * Reports true only when every given permission passes both the ContextCompat check and the
 * PermissionChecker check, and stops at the first failure.
 */
package com.volcengine.ckbase.permission

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker

internal object PermissionUtil {
    fun hasPermission(context: Context, permissions: Array<out String>): Boolean {
        // With an empty array the loop never runs, so the result stays false.
        var allGranted = false
        permissions.forEach { permission ->
            allGranted = (ContextCompat.checkSelfPermission(
                    context,
                    permission
            ) == PackageManager.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(
                    context,
                    permission
            ) == PackageManager.PERMISSION_GRANTED)
            if (!allGranted) {
                return allGranted
            }
        }
        return allGranted
    }
}
