/*
 * A headless fragment that issues runtime permission requests and routes each result to the
 * callback registered for it. requestPermission stores the callback under a fresh request code.
 * onRequestPermissionsResult splits the permissions into granted and denied, invokes that
 * callback, and removes the fragment once no request is pending.
 */
package com.volcengine.ckbase.permission

import android.content.pm.PackageManager

import androidx.fragment.app.Fragment

internal class PermissionRequestFragment : Fragment() {

    private val requestActions = linkedMapOf<Int, ((Boolean, List<String>, List<String>) -> Unit)>()
    private var version = 0

    fun requestPermission(permissions: List<String>, callback: (Boolean, List<String>, List<String>) -> Unit) {
        // The increasing code keeps overlapping requests apart: the first call uses 0 and the next
        // uses 1.
        val code = version++
        requestActions[code] = callback
        requestPermissions(permissions.toTypedArray(), code)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val callback = requestActions[requestCode]
        val denies = mutableListOf<String>()
        val granted = mutableListOf<String>()

        permissions.forEachIndexed { index, permission ->
            if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission)
            } else {
                denies.add(permission)
            }
        }
        // allGranted is true only when denies is empty, so an empty result array also reports
        // true.
        callback?.invoke(denies.isEmpty(), granted, denies)
        requestActions.remove(requestCode)
        if (requestActions.isEmpty()) {
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // has been saved.
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }
}
