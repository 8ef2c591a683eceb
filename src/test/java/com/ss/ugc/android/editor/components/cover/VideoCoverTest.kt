/*
 * Tests two screens started from an editor holding one clip made by testMedia: 4000 ms at 320×180,
 * with a 320×180 bitmap registered as its frame at time 0. The @Before builds a host activity,
 * initialises the editor core and context, and puts the clip on the main track. Each test starts
 * its screen through that screen's own entry point, takes the intent that Robolectric records as
 * started for result, and builds the target activity from it. The cover test scrolls the frame
 * strip to 1500 ms and saves. The crop test sets a crop rectangle on the frame and passes the
 * returned intent back to the crop service.
 */
package com.ss.ugc.android.editor.components.cover

import com.ss.ugc.android.editor.testMedia
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Looper
import android.view.SurfaceView
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.texteditor.ICKStyleTextEditor
import com.ss.ugc.android.editor.components.videocrop.VideoCropService
import com.ss.ugc.android.editor.components.videocrop.VideoFrameCropActivity
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.EditorCoreInitializer
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.getNLEEditor
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.track.widget.TrackConfig
import com.ss.ugc.android.editor.track.widget.videoFrameView.FrameHorizontalScrollView
import com.theartofdev.edmodo.cropper.CropImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/** The cover and crop screens over an editor with one 4 s clip (model times in µs). */
@RunWith(RobolectricTestRunner::class)
class VideoCoverTest {
    /**
     * Both fields are set fresh by open() before each test.
     */
    private lateinit var host: FragmentActivity
    private lateinit var ctx: NLEEditorContext

    @Before
    fun open() {
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        EditorCoreInitializer.instance.init(host)
        ctx = ContextProvider.get(host)
        ctx.init(File(host.filesDir, "workspace").path, SurfaceView(host))
        val clip = testMedia(host, "a.mp4", 4000, ByteArray(2048), 320, 180)
        // The registered frame's size matches the clip's registered 320×180, and the crop
        // fractions checked below depend on that size.
        ShadowMediaMetadataRetriever.addFrame(clip, 0L, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888))
        ctx.editor.initMainTrack(listOf(EditMedia(clip, true)))
    }

    /**
     * Runs the tasks queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aFrameChosenAsCoverIsSavedWithResult3011() {
        // The styled text editor is another folder's service; a plain one stands in here.
        ServiceManager.registerService(ICKStyleTextEditor::class.java) {
            object : ICKStyleTextEditor {
                override fun init(activity: FragmentActivity, containerId: Int) {}
                override fun show() {}
                override fun hide() {}
                override fun isResetState() = true
                override fun resetState() {}
            }
        }
        // Robolectric does not launch the started activity; it records the intent, and the cover
        // screen is built from that intent below.
        VideoCoverActivity.startActivity(host, ctx.getNLEEditor(), "", 0)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(3011, started.requestCode)
        val cover = Robolectric.buildActivity(VideoCoverActivity::class.java, started.intent).setup().get()
        val strip = cover.findViewById<FrameHorizontalScrollView>(R.id.frame_track)
        // The strip's end paddings, set while it is laid out, take effect on the next layout.
        strip.getChildAt(0).requestLayout()
        idle()
        // PX_MS converts milliseconds to strip pixels, so scrolling to 1500 × PX_MS selects the
        // frame at 1500 ms; the model stores it in microseconds as 1_500_000.
        strip.scrollTo((1500 * TrackConfig.PX_MS).toInt(), 0)
        cover.findViewById<TextView>(R.id.btn_save_cover).performClick()
        idle()

        assertEquals(Activity.RESULT_OK, shadowOf(cover).resultCode)
        assertNotNull(shadowOf(cover).resultIntent.getStringExtra("path"))
        // Saving records the chosen time on the model's cover, which is left disabled.
        val model = ctx.getNLEModel().cover
        assertEquals(1500_000L, model.videoFrameTime)
        assertFalse(model.enable)
    }

    @Test
    fun aCropChosenOnTheFrameIsAppliedToTheClip() {
        val track = ctx.getNLEModel().mainTrack
        val slot = track.sortedSlots[0]
        ctx.setVariable("selected_track_slot_event", SelectedTrackSlotEvent(track, slot))
        // startCrop receives the slot directly and starts the crop screen for result with request
        // code 3004.
        VideoCropService().startCrop(host, slot)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(3004, started.requestCode)
        val crop = Robolectric.buildActivity(VideoFrameCropActivity::class.java, started.intent).setup().get()
        val view = crop.findViewById<CropImageView>(R.id.crop_image_view)
        // The crop image is not there at once. The loop drains the looper and sleeps 20 ms, up to
        // 50 rounds (about 1 s), until wholeImageRect is set.
        for (i in 0 until 50) {
            idle()
            if (view.wholeImageRect != null) break
            Thread.sleep(20)
        }
        // On the 320×180 frame, x runs from 80/320 = 0.25 to 240/320 = 0.75 and y from 0 to 90/180
        // = 0.5, the fractions the clip's crop box must end with.
        view.cropRect = Rect(80, 0, 240, 90)
        crop.findViewById<Button>(R.id.btn_confirm).performClick()

        // The crop screen's result intent goes straight to processCropResult, which writes the box
        // onto the slot's video segment read below.
        VideoCropService().processCropResult(host, shadowOf(crop).resultIntent)
        val box = NLESegmentVideo.dynamicCast(slot.mainSegment).crop
        assertEquals(listOf(0.25f, 0f, 0.75f, 0.5f), listOf(box.xLeft, box.yUpper, box.xRight, box.yLower))
    }
}
