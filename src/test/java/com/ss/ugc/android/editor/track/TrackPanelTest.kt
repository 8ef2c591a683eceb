/*
 * Drives a real TrackPanel in a Robolectric activity whose editor main track holds two generated
 * clips, and checks what the panel reports back through its listeners. open() sets up the editor
 * core, the panel, a recording control listener and a MultiTrackController, then lays the panel
 * out at 1000 x 400 px, and every test relies on that order. Touches go in as raw MotionEvents at
 * x positions computed by xOf. The assertions read the three recording fields: selections, seeks
 * and blankClicks.
 */
package com.ss.ugc.android.editor.track

import android.media.MediaMetadataRetriever
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.EditorCoreInitializer
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.track.control.MultiTrackController
import com.ss.ugc.android.editor.track.data.SelectType
import com.ss.ugc.android.editor.track.viewmodels.CKTrackPanelViewModel
import com.ss.ugc.android.editor.track.widget.TrackConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/** The track panel over an editor with two clips (4 s, 2 s): taps select, the play head follows, drags seek. */
@RunWith(RobolectricTestRunner::class)
class TrackPanelTest {
    /**
     * Built fresh by open() before each test.
     */
    private lateinit var panel: TrackPanel
    /**
     * Every onSegmentSelect call in arrival order, as (slot, select type); the first test expects
     * a null slot once playback moves off the selected clip.
     */
    private val selections = ArrayList<Pair<NLETrackSlot?, SelectType>>()
    /**
     * Every SeekInfo the panel sends through onVideoPositionChanged.
     */
    private val seeks = ArrayList<SeekInfo>()
    /**
     * Counts onClickBlankArea calls.
     */
    private var blankClicks = 0

    @Before
    fun open() {
        // setup() takes the activity through create, start and resume, so it can host views and
        // view models.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Kept ahead of the ContextProvider lookup and the editor calls that follow.
        EditorCoreInitializer.instance.init(activity)
        val ctx = ContextProvider.get(activity)
        // The workspace lives under the app's files dir; the SurfaceView is created only for this
        // call.
        ctx.init(File(activity.filesDir, "workspace").path, SurfaceView(activity))
        // Main track order follows the list: a.mp4 covers 0 to 4 s and b.mp4 covers 4 to 6 s,
        // which the tap positions in the tests depend on.
        ctx.editor.initMainTrack(listOf(video(activity, "a.mp4", 4000), video(activity, "b.mp4", 2000)))
        panel = TrackPanel(activity)
        // Only the two callbacks the tests count are overridden; the adapter supplies the rest.
        val actions = object : TrackEventListenerAdapter() {
            override fun onVideoPositionChanged(seek: SeekInfo) { seeks += seek }
            override fun onClickBlankArea() { blankClicks++ }
        }
        // The control listener hands the panel the recording adapter and logs each segment
        // selection.
        panel.setTrackPanelControlListener(object : TrackPanelControlListener {
            override fun getTrackPanelListener() = actions
            override fun onSegmentSelect(nleTrack: NLETrack?, nleTrackSlot: NLETrackSlot?, selectType: SelectType) {
                selections += nleTrackSlot to selectType
            }
            override fun showOrHideNullAudioTrack() {}
        })
        // Constructed with the panel and the view model from the activity's ViewModelProvider; no
        // reference is kept, so only what its constructor sets up matters here.
        MultiTrackController(activity, panel, ViewModelProvider(activity)[CKTrackPanelViewModel::class.java])
        // Layout comes after all the wiring, so the tracks have positions before any touch.
        layOut()
    }

    private fun layOut() {
        // EXACTLY specs pin the panel to 1000 x 400 px. xOf's 500 px offset (half the width) and
        // the y = 390 tap both assume this size.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        panel.layout(0, 0, 1000, 400)
        // Runs whatever the panel posted to the main looper during layout, so its views are
        // settled before the caller touches them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun video(activity: FragmentActivity, name: String, ms: Int): EditMedia {
        // The file holds 2048 bytes counting 0..255 and wrapping; the duration and frame size come
        // from the metadata registered next.
        val file = File(activity.filesDir, name).apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // Robolectric's retriever returns these values only for this exact path, for example
        // "4000" for a.mp4.
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "$ms")
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280")
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720")
        return EditMedia(file.path, true)
    }

    private fun touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are the same uptime reading and meta state is 0, so each call
        // makes one standalone event in panel coordinates.
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    /** x on screen of a time (ms) while the play head is at 0 */
    private fun xOf(ms: Int) = 500f + ms * TrackConfig.PX_MS

    /**
     * Worked case: xOf(5000) lies 1000 ms into b.mp4 (4000 to 6000 ms), so the tap must select
     * slot index 1.
     */
    @Test
    fun tapSelectsTheClipUnderItPlayingPastItDropsItBlankSpaceIsReported() {
        assertEquals(2, panel.mainTrackSlots.size)
        // Vertical middle of the main track, so the tap lands on a clip rather than beside it.
        val mainTrackY = panel.mainTrack.top + panel.mainTrack.height / 2f
        touch(MotionEvent.ACTION_DOWN, xOf(5000), mainTrackY)
        touch(MotionEvent.ACTION_UP, xOf(5000), mainTrackY)
        // sortedSlots orders slots by time, so index 1 is b.mp4.
        val second = ContextProvider.get(panel.context as FragmentActivity).getNLEModel().mainTrack.sortedSlots[1]
        assertEquals(second to SelectType.USER_CLICK, selections.last())

        // 2_000_000 is 2 s in the same microsecond unit as slot durations; the last test reads the
        // 2 s clip's duration as 2_000_000.
        panel.updatePlayState(PlayPositionState(2_000_000, isPlaying = true), false)
        assertNull(selections.last().first)
        assertEquals(2_000_000, panel.playPosition)
        // A play-state update from code must not be reported as a seek.
        assertTrue(seeks.isEmpty())

        // Near the bottom of the 400 px panel at a time inside a.mp4, where the test expects no
        // clip to be hit.
        touch(MotionEvent.ACTION_DOWN, xOf(1000), 390f)
        touch(MotionEvent.ACTION_UP, xOf(1000), 390f)
        assertEquals(1, blankClicks)
    }

    /**
     * The drag runs from x 800 to x 600 in 20 px moves (780, 760 … 600, ten moves). That pulls the
     * timeline 200 px left, so a later time comes under the play head.
     */
    @Test
    fun draggingTheTimelineSeeksToTheTimeUnderThePlayHead() {
        val y = panel.mainTrack.top + 10f
        touch(MotionEvent.ACTION_DOWN, 800f, y)
        for (x in 780 downTo 600 step 20) touch(MotionEvent.ACTION_MOVE, x.toFloat(), y)
        touch(MotionEvent.ACTION_UP, 600f, y)
        val seek = seeks.last()
        // A seek produced by the drag is flagged as coming from the user and must match the
        // panel's play position.
        assertTrue(seek.isFromUser)
        assertTrue(seek.position > 0)
        assertEquals(panel.playPosition, seek.position)
    }

    /**
     * setScale changes shared TrackConfig state, so the body sits in try/finally.
     */
    @Test
    fun zoomedOutTheTrimHandleOfAClipShorterThanOneThumbnailStopsAtTheClipsEdge() {
        // one thumbnail spans 2.5 s, more than the 2 s clip; the clip selected, its left handle dragged inwards
        panel.setScale(0.4)
        try {
            // Laid out again so clip widths follow the new scale before any touch.
            layOut()
            val y = panel.mainTrack.top + 5f
            touch(MotionEvent.ACTION_DOWN, xOf(5000), y)
            touch(MotionEvent.ACTION_UP, xOf(5000), y)
            val ctx = ContextProvider.get(panel.context as FragmentActivity)
            val second = ctx.getNLEModel().mainTrack.sortedSlots[1]
            assertEquals(second, selections.last().first)
            // Laid out again after the selection, so the selected clip's handles are in place
            // before the drag.
            layOut()
            // 8 px left of b.mp4's left edge at 4000 ms; the drag then moves 10 px right, into the
            // clip.
            val handle = xOf(4000) - 8
            touch(MotionEvent.ACTION_DOWN, handle, y)
            touch(MotionEvent.ACTION_MOVE, handle + 10, y)
            touch(MotionEvent.ACTION_UP, handle + 10, y)
            // The player stays at 4000 ms (b's start) and b still lasts 2_000_000 µs, so the 10 px
            // drag trimmed nothing.
            assertEquals(4000L, ctx.player.curPosition())
            assertEquals(2_000_000L, second.duration)
        } finally {
            // Put back so later tests in the same process start from a FRAME_DURATION of 1000,
            // whatever setScale left there.
            TrackConfig.FRAME_DURATION = 1000
        }
    }
}
