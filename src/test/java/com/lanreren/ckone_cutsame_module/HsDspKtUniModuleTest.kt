package com.lanreren.ckone_cutsame_module

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ss.ugc.android.editor.components.cover.VideoCoverActivity
import com.volcengine.ckone.draft.DraftSteps
import com.volcengine.cutsame.CutSameService
import com.volcengine.cutsame.CutSameTemplateActivity
import io.dcloud.feature.uniapp.bridge.UniJSCallback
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
    private val answers = mutableListOf<Any?>()
    private val page = object : UniJSCallback {
        override fun invoke(data: Any?) { answers += data }
        override fun invokeAndKeepAlive(data: Any?) { answers += data }
    }

    private fun host(): Activity = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single()

    private fun clip() = JSON.toJSONString(listOf(DraftSteps.clip(File(RuntimeEnvironment.getApplication().filesDir, "clip.mp4").path, 3000)))

    @Test
    fun editorAndRecorderStayBehindTheRefusedLicence() {
        for (method in listOf("startEditor", "startPreviewActivity")) {
            assertEquals("", HostExample.call("HsDspKtUniModule", method, "[]"))
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(host().getString(R.string.ck_tips_license_expired), dialog.findViewById<TextView>(R.id.ck_common_dialog_content).text)
            assertEquals(null, shadowOf(host()).nextStartedActivity)
            dialog.dismiss()
        }
    }
}
