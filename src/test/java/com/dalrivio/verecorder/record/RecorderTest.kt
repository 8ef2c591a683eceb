/*
 * Opens the recorder the way a caller would, through PreviewActivity.startPreviewActivity with
 * request code 30001. It then drives the panels by tapping views found by id name or shown text,
 * records on the app's clock, and reads the text file whose path comes back in
 * extra_compile_video_path. The file's node=, filter=, sticker= and duet= lines show what the
 * panels passed to the recorder. RecorderFill copies the local resources before each test.
 * Afterwards the screen is torn down and the bus's onPress value is cleared. Duet tests also fill
 * the media store and the extractor's tracks, and go through the album.
 */
package com.dalrivio.verecorder.record

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalrivio.verecorder.record.preview.PreviewActivity
import com.dalrivio.verecorder.record.utils.DuetUtils
import com.volcengine.ck.album.LocalAlbumActivity
import com.volcengine.ck.album.MediaStoreFill
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.io.File

/** The recorder as a caller opens it: PreviewActivity's panels apply to the recorder stand-in, a clip goes back. */
@RunWith(RobolectricTestRunner::class)
class RecorderTest {
    /**
     * Set by open(); a test that never calls open() must pass its own screen to tap, since reading
     * this uninitialised lateinit throws.
     */
    private lateinit var preview: PreviewActivity
    /**
     * Null until open() runs, so close() skips the teardown in tests that never open the recorder.
     */
    private var controller: ActivityController<PreviewActivity>? = null

    @Before
    fun fill() {
        RecorderFill.fill()
    }

    /** The bus outlives the screen: its observers go with the screen, the press state is let go. */
    @After
    fun close() {
        // Steps through pause, stop and destroy in lifecycle order, so the screen's bus observers
        // are removed.
        controller?.pause()?.stop()?.destroy()
        LiveDataBus.getInstance().with("onPress", String::class.java).value = null
    }

    private fun open(extras: Bundle? = null) {
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        PreviewActivity.startPreviewActivity(caller, extras)
        // The request carries both the code checked here and the intent PreviewActivity is built
        // from.
        val request = shadowOf(caller).nextStartedActivityForResult
        assertEquals(30001, request.requestCode)
        // visible() attaches the window, which tap() needs because it skips every view that is not
        // shown.
        controller = Robolectric.buildActivity(PreviewActivity::class.java, request.intent).setup().visible()
        preview = controller!!.get()
    }

    /** A tap on the shown view with that id name or text. */
    private fun tap(name: String, screen: Activity = preview) {
        // getIdentifier returns 0 for an unknown name, and the id != 0 check then leaves only the
        // text match.
        val id = screen.resources.getIdentifier(name, "id", screen.packageName)
        fun find(v: View): View? = when {
            // A hidden view's whole subtree is skipped, so items of a closed panel are never hit.
            !v.isShown -> null
            // && binds tighter than ||, so a view matches by a real id, or as a TextView by its
            // exact text.
            v.id == id && id != 0 || v is TextView && v.text.toString() == name -> v
            // Depth-first; the first match in child order wins.
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var v = find(screen.window.decorView) ?: throw AssertionError("no $name")
        // Climbs to the nearest clickable ancestor, for a label inside a clickable layout.
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Records for ms of the app's clock; the clip's text. */
    private fun record(ms: Long): String {
        // The first tap starts recording; elapse moves the app's clock by ms; the second tap
        // stops, which must finish the screen with RESULT_OK.
        tap("fl_record")
        RecorderFill.elapse(ms)
        tap("fl_record")
        assertTrue(preview.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
        return File(shadowOf(preview).resultIntent.getStringExtra("extra_compile_video_path")!!).readText()
    }

    @Test
    fun beautyFilterAndStickerReachTheClipHandedBack() {
        open()
        tap("tv_beauty"); tap("Smooth"); tap("iv_ok")
        tap("tv_filter"); tap("Warm")
        // A drag to half the slider's width gives the 0.5 intensity expected on the filter line.
        RecorderFill.slide(preview, "filter_pb", 0.5)
        tap("iv_ok")
        tap("tv_sticker"); tap("Star"); tap("iv_ok")
        val clip = record(2000)
        // The line holds the beauty node's smooth, whiten and sharp values: 0.5, 0.35 and 0.3.
        assertTrue(clip, clip.contains("node=beauty_Android_lite smooth=0.5 whiten=0.35 sharp=0.3\n"))
        assertTrue(clip, clip.contains(Regex("filter=\\S+/recorder/filter/filter_warm 0.5\n")))
        assertTrue(clip, clip.contains(Regex("sticker=\\S+/recorder/sticker/sticker_star\n")))
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun aDeviceSetToChineseGetsTheShippedFilterAndStickerLists() {
        open()
        // The items are still tapped by their English labels under the zh-rCN qualifiers; the
        // filter's intensity after the space is not pinned here.
        tap("tv_filter"); tap("Warm"); tap("iv_ok")
        tap("tv_sticker"); tap("Heart"); tap("iv_ok")
        val clip = record(100)
        assertTrue(clip, clip.contains(Regex("filter=\\S+/recorder/filter/filter_warm ")))
        assertTrue(clip, clip.contains(Regex("sticker=\\S+/recorder/sticker/sticker_heart\n")))
    }

    @Test
    fun makeupOptionTakesItsCategorysIntensityAndGoesFirst() {
        open()
        tap("tv_beauty"); tap("Makeup"); tap("Lips"); tap("Girl pink"); tap("iv_ok")
        val nodes = record(500).lines().filter { it.startsWith("node=") }
        assertTrue(nodes.toString(), "node=lip/shaonvfen Internal_Makeup_Lips=0.2" in nodes)
        // The beauty node comes last, so the makeup node, with its category's intensity 0.2,
        // stands before it.
        assertEquals("node=beauty_Android_lite smooth=0.5 whiten=0.35 sharp=0.3", nodes.last())
    }

    @Test
    fun panelRecordButtonAndTheLongestClip() {
        open()
        // bottom_start in the filter panel starts recording; there is no second tap, so recording
        // must stop on its own.
        tap("tv_filter"); tap("bottom_start")
        shadowOf(Looper.getMainLooper()).idle()
        // Moves the clock one second past MAX_DURATION.
        RecorderFill.elapse(PreviewFragment.MAX_DURATION + 1000L)
        assertTrue(preview.isFinishing)
        val clip = File(shadowOf(preview).resultIntent.getStringExtra("extra_compile_video_path")!!).readText()
        val duration = clip.lines()[0].substringAfter('=').toInt()
        // The first line's value after '=' is the duration, which must fall in [MAX_DURATION,
        // MAX_DURATION + 200).
        assertTrue(clip, duration >= PreviewFragment.MAX_DURATION && duration < PreviewFragment.MAX_DURATION + 200)
    }

    @Test
    fun stickerResetAndOriginalLeaveTheClipPlain() {
        open()
        tap("tv_sticker"); tap("Star"); tap("ic_sticker_reset"); tap("iv_ok")
        LiveDataBus.getInstance().with("onPress", String::class.java).value = "ACTION_DOWN"
        val clip = record(100)
        assertFalse(clip, clip.contains("sticker=") || clip.contains("node="))
    }

    @Test
    fun duetSourcesGoToTheRecorder() {
        open(Bundle().apply {
            // The duet paths reach the recorder only through these extras.
            putBoolean("isDuet", true); putString("duetVideoPath", "/d/v.mp4"); putString("duetAudioPath", "/d/a.mp4")
        })
        assertTrue(record(100).contains("duet=/d/v.mp4 /d/a.mp4\n"))
    }

    @Test
    fun duetSplitsTheChosenVideoForTheRecorder() {
        MediaStoreFill.fill()
        // Gives both the file path and the content URI of beach.mp4 a video and an audio track, so
        // the split finds both.
        RecorderFill.duetSources()
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        DuetUtils.startDuet(caller)
        val album = Robolectric.buildActivity(LocalAlbumActivity::class.java, shadowOf(caller).nextStartedActivity)
            .setup().visible().get()
        // The media store's queries and the split run on worker threads.
        val settle = { repeat(25) { Thread.sleep(40); shadowOf(Looper.getMainLooper()).idle() } }
        // 25 rounds of a 40 ms sleep and a looper idle, about one second, letting the worker
        // threads finish and their results post.
        settle()
        tap("00:04", album)
        tap("sure_view", album)
        settle()
        // The album starts the recorder with the duet flag and the two split files, both of which
        // must be non-empty.
        val extras = shadowOf(album).nextStartedActivity.extras!!
        assertTrue(extras.getBoolean("isDuet"))
        assertTrue(File(extras.getString("duetVideoPath")!!).length() > 0 && File(extras.getString("duetAudioPath")!!).length() > 0)
    }

    @Test
    fun backClosesThePanelFirstAndAnEditorResultGoesUp() {
        open()
        tap("tv_beauty")
        // With a panel open, back closes the panel and leaves the screen running.
        preview.onBackPressed()
        assertFalse(preview.isFinishing)
        val editor = Intent(preview, AppCompatActivity::class.java)
        preview.startActivityForResult(editor, 20001)
        val data = Intent().putExtra("extra_compile_video_path", "/e/out.mp4")
        // An OK result from request 20001 with a path makes the preview finish and hand the same
        // path to its caller.
        shadowOf(preview).receiveResult(editor, Activity.RESULT_OK, data)
        assertTrue(preview.isFinishing)
        assertEquals("/e/out.mp4", shadowOf(preview).resultIntent.getStringExtra("extra_compile_video_path"))
    }
}
