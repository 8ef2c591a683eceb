/*
 * Starts the editor activity for a result. Both entry points go through startActivityWithCheck,
 * which refuses to launch while built-in resources are in use and not yet ready. Opening a draft
 * adds the draft id and a from-type extra to the intent. If permissions are missing, they are
 * requested through a FragmentActivity and the launch is retried once they are granted.
 */
package com.ss.ugc.android.editor.main

import android.Manifest
import android.app.Activity
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.core.utils.Toaster
import com.volcengine.ckbase.base.ActivityRequestCode
import com.volcengine.ckbase.permission.PermissionUtil
import com.volcengine.ckbase.permission.RequestPermissionBuilder
import com.volcengine.ckbase.resource.UserData

object EditorHelper {

    /**
     * All three are checked together, so lacking any one of them sends onEditorWithDraftID down
     * the request path.
     */
    private val REQUIRED_PERMISSIONS =arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.INTERNET,  Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    @JvmOverloads
    fun startEditor(activity: Activity, intent: Intent = Intent()) = activity.run {
        // setClass replaces any component already set on the passed intent but keeps its extras.
        intent.setClass(activity, CKEditorActivity::class.java)
        startActivityWithCheck(this, intent)
    }

    internal fun startActivityWithCheck(activity: Activity, intent: Intent) = activity.run {
        // If there is no resource provider, built-in resources are assumed, so the readiness check
        // still applies.
        val isUseBuildInRes = EditorSDK.getInstance().resourceProvider()?.isUseBuildInResource() ?: true
        val isResReady = UserData.isResReady

        if (isUseBuildInRes && !isResReady) {
            Toaster.toast(getString(R.string.ck_no_resource_tips))
            DLog.e("local resource is not ready!" +
                    "  please prepare the resource and invoke [EditorSDK.setResReady(true)]")
            // This returns only from the run lambda: no activity is started and the caller gets
            // Unit.
            return@run
        }

        // Launched for result with request code CKEDITOR_ACTIVITY, so the caller's onActivityResult must match
        // that code.
        startActivityForResult(intent, ActivityRequestCode.CKEDITOR_ACTIVITY)
    }

    fun onEditorWithDraftID(activity: Activity, draftID: String) = activity.run {
        val intent = Intent(this, CKEditorActivity::class.java).apply {
            putExtra("extra_draft_uuid", draftID)
            putExtra("extra_key_from_type", 4)
        }
        if (PermissionUtil.hasPermission(activity, REQUIRED_PERMISSIONS)) {
            startActivityWithCheck(this, intent)
        } else if (this is FragmentActivity) {
            RequestPermissionBuilder(this, REQUIRED_PERMISSIONS.toList())
                .callback { isGranted: Boolean, _, deniedList ->
                    if (isGranted) {
                        // A launch after permission is granted still passes the resource-readiness
                        // check.
                        startActivityWithCheck(this, intent)
                    } else {
                        Toaster.show("No Permission of $deniedList")
                    }
                }
                .request()
        } else {
            Toaster.toast("为保证功能正常使用，请确保打开所需权限")
        }
    }
}
