/*
 * Exercises the base module under Robolectric, with the application bound to AppSingleton before
 * each test. It covers engine start-up and licence checks, resource copying guarded by a stored
 * version, the global event bus and the permission request fragment. Tests idle the main looper
 * before asserting, so that work posted there has run by then.
 */
package com.volcengine.ckbase

import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.volcengine.ckbase.event.CKEvent
import com.volcengine.ckbase.permission.RequestPermissionBuilder
import com.volcengine.ckbase.resource.ResInitHelper
import com.volcengine.ckbase.resource.UserData
import com.volcengine.ckbase.singleton.AppSingleton
import com.volcengine.ckbase.ve.AudioAuthToken
import com.volcengine.ckbase.ve.AuthInfo
import com.volcengine.ckbase.ve.VEInit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CkBaseTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun bind() {
        AppSingleton.bindInstance(app)
    }

    /** Licence and keys in place, the engine starts, yet checkAuth stays false: no VEAuth answers 0. */
    @Test
    fun veInitLeavesTheLicenceCheckInForce() {
        // The licence file name, app key and token are set first, and checkAuth already reports
        // false before the licence file exists in the external license directory.
        CKGlobalConstant.veLicensePath = "ck.licbag"
        CKGlobalConstant.veAppKey = "key"
        CKGlobalConstant.veToken = "token"
        assertFalse(VEInit.checkAuth())
        File(app.getExternalFilesDir("license"), "ck.licbag").writeText("licence")
        VEInit.init(app)
        assertTrue(VEInit.isInitialized().get())
        // Even after init succeeds and isInitialized is true, checkAuth still reports false.
        assertFalse(VEInit.checkAuth())
        val licence = VEInit.getDefaultVEConfig(app).authInfo.licensePath
        // initAuth refuses an empty token with the largest possible expiry, and it also refuses a
        // token with expiry 0 on a licence path that does not exist.
        assertFalse(VEInit.initAuth(AuthInfo(licence, AudioAuthToken("key", "", Long.MAX_VALUE))))
        assertFalse(VEInit.initAuth(AuthInfo(licence + ".gone", AudioAuthToken("key", "token", 0))))
    }

    /** Without the asset trees the copy fails and stores no version, so the next call copies again. */
    @Test
    fun resourceCopyRetriedUntilTheVersionIsStored() {
        // The package version code is set to 3 so that the later UserData.setVersion(3) matches
        // it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 3
        val codes = mutableListOf<Int>()
        ResInitHelper.copyResourceToLocal { code, _ -> codes += code }
        // Waits up to 50 rounds of about 20 ms for the callback, idling the main looper each round
        // so that a result posted there is delivered.
        repeat(50) {
            if (codes.isEmpty()) Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // With no asset trees present in the test run, the copy reports -1 and leaves isResReady
        // false.
        assertEquals(listOf(-1), codes)
        assertFalse(UserData.isResReady)
        // Storing version 3 makes the second call report 0 after a single idle, which gives the
        // expected codes [-1, 0].
        UserData.setVersion(3)
        ResInitHelper.copyResourceToLocal { code, _ -> codes += code }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(-1, 0), codes)
    }

    @Test
    fun eventsReachObserversUntilRemoved() {
        val got = mutableListOf<String?>()
        val observer = Observer<String?> { got += it }
        CKEvent.globalObserve("draft_saved", observer)
        CKEvent.postCKEvent("draft_saved", "d1")
        shadowOf(Looper.getMainLooper()).idle()
        // Only the post made before removal reaches the observer; "d2" is posted after
        // removeGlobalObserve and must not appear.
        CKEvent.removeGlobalObserve("draft_saved", observer)
        CKEvent.postCKEvent("draft_saved", "d2")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("d1"), got)
    }

    /** The answer splits the permissions into granted and denied; the request fragment then leaves. */
    @Test
    fun permissionAnswerSplitsGrantedAndDenied() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val permissions = listOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
        var answer: Triple<Boolean, List<String>, List<String>>? = null
        RequestPermissionBuilder(activity, permissions).callback { all, granted, denied -> answer = Triple(all, granted, denied) }.request()
        val fragment = activity.supportFragmentManager.fragments.single()
        // The test answers through the request fragment directly, granting CAMERA and denying
        // RECORD_AUDIO.
        fragment.onRequestPermissionsResult(0, permissions.toTypedArray(),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        // The callback receives all=false, granted=[CAMERA] and denied=[RECORD_AUDIO], and
        // afterwards the fragment manager is empty.
        assertEquals(Triple(false, permissions.take(1), permissions.drop(1)), answer)
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }
}
