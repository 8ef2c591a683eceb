package com.volcengine.ckbase.permission

import androidx.fragment.app.FragmentActivity

/**
 * Asks for permissions through a PermissionRequestFragment added to the activity; callback gets whether all were
 * granted, then the granted and the denied ones.
 */
class RequestPermissionBuilder(private val activity: FragmentActivity, private val permissions: List<String>) {

    private var callback: ((Boolean, List<String>, List<String>) -> Unit)? = null

    fun callback(callback: (allGranted: Boolean, granted: List<String>, denied: List<String>) -> Unit): RequestPermissionBuilder {
        this.callback = callback
        return this
    }

    fun request() {
        val fragmentManager = activity.supportFragmentManager
        // One fragment serves overlapping requests; it removes itself when none is pending.
        val fragment = fragmentManager.findFragmentByTag(TAG) as? PermissionRequestFragment
            ?: PermissionRequestFragment().also {
                fragmentManager.beginTransaction().add(it, TAG).commitNow()
            }
        fragment.requestPermission(permissions) { allGranted, granted, denied ->
            callback?.invoke(allGranted, granted, denied)
        }
    }

    companion object {
        private const val TAG = "ck_permission_request"
    }
}
