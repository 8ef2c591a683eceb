/*
 * Calls the JS methods of HsDspKtUniModule through HostExample.call with a JSON array of
 * arguments. Each test then follows what the call started from the host activity, which it finds
 * as the single resumed HostActivity. It returns that screen's result to the host and reads the
 * callback the host received. Callback answers start with "callback (kept): " and carry either a
 * file path or a JSON object. Clips are built by DraftSteps.clip on a path in filesDir with a
 * length of 3000.
 */
package com.lanreren.ckone_cutsame_module

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.alibaba.fastjson.JSON
import com.ss.ugc.android.editor.components.cover.VideoCoverActivity
import com.volcengine.ckone.draft.DraftSteps
import com.volcengine.cutsame.CutSameService
import com.volcengine.cutsame.CutSameTemplateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uniapp.HostExample
import java.io.File

/** The plug-in's five JS methods through the uni-app host example. */
@RunWith(RobolectricTestRunner::class)
class HsDspKtUniModuleTest {
    /**
     * single() fails unless exactly one resumed activity is a HostActivity.
     */
    private fun host(): Activity = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single { it is HostExample.HostActivity }

    /**
     * A one-element JSON array, the argument list of the methods that take a clip.
     */
    private fun clip() = JSON.toJSONString(listOf(DraftSteps.clip(File(RuntimeEnvironment.getApplication().filesDir, "clip.mp4").path, 3000)))

    @Test
    fun editorAndRecorderStayBehindTheRefusedLicence() {
        for (method in listOf("startEditor", "startPreviewActivity")) {
            // Each method answers with an empty string and, in place of its screen, shows the
            // expired-licence dialog, while the host starts nothing.
            assertEquals("", HostExample.call("HsDspKtUniModule", method, "[]"))
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(host().getString(R.string.ck_tips_license_expired), dialog.findViewById<TextView>(R.id.ck_common_dialog_content).text)
            assertEquals(null, shadowOf(host()).nextStartedActivity)
            // Dismissed so the next round's getLatestDialog returns the new dialog.
            dialog.dismiss()
        }
    }

    @Test
    fun firstFrameOfAClipReachesThePage() {
        val answer = HostExample.call("HsDspKtUniModule", "videoImgOneFrame", clip())
        // The text after the callback prefix is the path of the written frame.
        val png = File(answer.removePrefix("callback (kept): "))
        assertTrue(answer, png.name.startsWith("template_cover_") && png.length() > 0)
    }

    @Test
    fun savedCoverOfAClipReachesThePage() {
        HostExample.call("HsDspKtUniModule", "editorVideoCover", clip())
        val started = shadowOf(host()).nextStartedActivityForResult
        val cover = Robolectric.buildActivity(VideoCoverActivity::class.java, started.intent).setup().visible().get()
        cover.findViewById<View>(R.id.btn_save_cover).performClick()
        // the picture is written on an IO thread; the screen closes after it
        repeat(500) {
            if (!cover.isFinishing) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        // Returns the cover screen's result to the host, which answers the page through the
        // callback that received() reads.
        shadowOf(host()).receiveResult(started.intent, shadowOf(cover).resultCode, shadowOf(cover).resultIntent)
        val answer = HostExample.received()
        assertTrue(answer, File(answer.removePrefix("callback (kept): ")).length() > 0)
    }

    @Test
    fun cutSameTemplateVideoReachesThePage() {
        // Registered before the call, which starts the template screen only through the service.
        CutSameService.register()
        HostExample.call("HsDspKtUniModule", "startCutsameActivity", "[]")
        val started = shadowOf(host()).nextStartedActivityForResult
        assertEquals(20231117, started.requestCode)
        val template = Robolectric.buildActivity(CutSameTemplateActivity::class.java, started.intent).setup().get()
        // Tapping the template's text sets the screen's result; the compiled file must then name
        // that template.
        findText(template.window.decorView, "旅行")!!.performClick()
        shadowOf(host()).receiveResult(started.intent, shadowOf(template).resultCode, shadowOf(template).resultIntent)
        val answer = JSON.parseObject(HostExample.received().removePrefix("callback (kept): "))
        assertTrue(File(answer.getString("editCompileVideoPath")).readText().contains("旅行"))
    }

    private fun findText(view: View, text: String): View? = when {
        // Searches depth-first and, unlike RecorderTest's tap, also visits hidden views.
        view is TextView && view.text == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
