/*
 * Runs the editing jobs of NLEEditorContext on clips made by testMedia and reads the results back
 * from the model's tracks and slots. Each test opens a fresh activity, initialises the editor
 * core, gets the activity's context from ContextProvider and gives it a workspace and a surface.
 * Most jobs act on the slot stored under selected_track_slot_event, so tests pick a slot first.
 * Clip lengths and player seeks are given in ms, while slot times are read in µs.
 */
package com.ss.ugc.android.editor

import android.os.Looper
import android.view.SurfaceView
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLEError
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.base.controller.impl.DefaultDraftController
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.EditorCoreInitializer
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.IExportStateListener
import com.ss.ugc.android.editor.core.api.params.AdjustParam
import com.ss.ugc.android.editor.core.api.params.ChangeSpeedParam
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.api.params.FilterParam
import com.ss.ugc.android.editor.core.api.params.ORIGINAL
import com.ss.ugc.android.editor.core.api.params.RATIO_1_1
import com.ss.ugc.android.editor.core.api.params.TextStyleInfo
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.nleTrackType
import com.ss.ugc.android.editor.core.redo
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.undo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The editing jobs through ContextProvider's context, over media files the test makes (times in µs). */
@RunWith(RobolectricTestRunner::class)
class EditorCoreTest {
    /**
     * Both fields are set in open before each test.
     */
    private lateinit var activity: FragmentActivity
    private lateinit var ctx: NLEEditorContext

    @Before
    fun open() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The core is initialised before ContextProvider hands out the context.
        EditorCoreInitializer.instance.init(activity)
        ctx = ContextProvider.get(activity)
        // init needs a workspace directory and a SurfaceView to play into.
        ctx.init(File(activity.filesDir, "workspace").path, SurfaceView(activity))
    }

    /**
     * name and ms go to testMedia, which makes a media file of that length.
     */
    private fun video(name: String, ms: Int) = EditMedia(testMedia(activity, name, ms), true)

    private fun mainSlots() = ctx.getNLEModel().mainTrack.sortedSlots

    private fun selectMainSlot(index: Int) {
        val track = ctx.getNLEModel().mainTrack
        // Jobs such as split, volume and delete act on the slot stored under this key.
        ctx.setVariable("selected_track_slot_event", SelectedTrackSlotEvent(track, track.sortedSlots[index]))
    }

    private fun twoClips() {
        // Clip a is 4000 ms and clip b is 2000 ms, so b starts at 4,000,000 µs and the whole
        // timeline runs 6 s.
        ctx.editor.initMainTrack(listOf(video("a.mp4", 4000), video("b.mp4", 2000)))
        selectMainSlot(0)
    }

    @Test
    fun twoClipsOnTheMainTrackAndOneSplit() {
        twoClips()
        assertEquals(listOf(0L, 4_000_000L), mainSlots().map { it.startTime })
        // With no ratio set, the canvas is 16:9.
        assertEquals(16f / 9f, ctx.getNLEModel().canvasRatio, 0.01f)
        ctx.player.seek(1000)
        // Seeking to 1000 ms splits clip a at 1 s: its second part starts at 1,000,000 µs and
        // keeps source time 1 s to 4 s.
        assertTrue(ctx.editor.splitVideo(CommitLevel.DONE))
        val slots = mainSlots()
        assertEquals(listOf(0L, 1_000_000L, 4_000_000L), slots.map { it.startTime })
        val second = NLESegmentVideo.dynamicCast(slots[1].mainSegment)
        assertEquals(1_000_000L to 4_000_000L, second.timeClipStart to second.timeClipEnd)
        // A split at 3990 ms would leave a piece of 10 ms, so it is refused.
        ctx.player.seek(3990)
        assertFalse("a part shorter than the minimum", ctx.editor.splitVideo(CommitLevel.DONE))
    }

    @Test
    fun speedAndVolume() {
        twoClips()
        ctx.editor.changeSpeed(ChangeSpeedParam(speed = 2f), CommitLevel.DONE)
        // At speed 2, clip a lasts 2 s instead of 4 s, and b moves up to start at 2,000,000 µs.
        assertEquals(listOf(0L to 2_000_000L, 2_000_000L to 4_000_000L), mainSlots().map { it.startTime to it.endTime })
        assertTrue(ctx.editor.changeVolume(0.5f, CommitLevel.DONE))
        // The volume change goes to the selected slot, slot 0.
        assertEquals(0.5f, NLESegmentVideo.dynamicCast(mainSlots()[0].mainSegment).volume, 0f)
    }

    @Test
    fun textSticker() {
        twoClips()
        ctx.player.seek(500)
        // The sticker starts at the 500 ms playhead and gets a 3 s span, ending at 3,500,000 µs.
        val event = ctx.editor.applyTextSticker(TextStyleInfo(text = "Hello"), null, null, CommitLevel.DONE)!!
        assertEquals(NLETrackType.STICKER, event.nleTrack!!.nleTrackType())
        // After the call, the new sticker slot is the selected one and sits alone on its track.
        val slot = ctx.getNLEModel().getTrackBySlot(ctx.selectedTrackSlot!!)!!.sortedSlots.single()
        assertEquals("Hello", NLESegmentTextSticker.dynamicCast(slot.mainSegment).content)
        assertEquals(500_000L to 3_500_000L, slot.startTime to slot.endTime)
    }

    @Test
    fun filterAndAdjust() {
        twoClips()
        // The arguments are the name, the resource path, the id and an intensity of 0.8.
        assertTrue(ctx.editor.applyFilter(FilterParam("filter", "/res/filter_a", "f1", 0.8f), CommitLevel.DONE))
        assertTrue(ctx.editor.applyAdjustFilter(AdjustParam("brightness", "/res/brightness", 0.3f), CommitLevel.DONE))
        val slot = mainSlots()[0]
        assertEquals(0.8f, slot.getFilterByName("filter").segment.intensity, 0f)
        val adjust = slot.getFilterByName("brightness").segment
        // The adjust filter is stored as a filter of resource type ADJUST with intensity 0.3.
        assertEquals(NLEResType.ADJUST to 0.3f, adjust.effectSDKFilter.resourceType to adjust.intensity)
        // Resetting by name removes brightness but leaves the plain filter in place.
        ctx.editor.resetAllAdjustFilter(hashSetOf("brightness"))
        assertEquals(listOf("filter"), mainSlots()[0].filters.map { it.segment.filterName })
    }

    @Test
    fun canvasRatio() {
        twoClips()
        // getRatio(RATIO_1_1) gives 1, and after the change the canvas is no longer the original
        // one.
        assertTrue(ctx.editor.setRatio(ctx.editor.getRatio(RATIO_1_1), CommitLevel.DONE))
        assertEquals(1f, ctx.getNLEModel().canvasRatio, 0f)
        assertFalse(ctx.editor.isOriginCanvas())
        // The original ratio stays 16:9, taken from the clips, while the canvas is 1:1.
        assertEquals(16f / 9f, ctx.editor.getOriginalRatio(ORIGINAL), 0.01f)
    }

    @Test
    fun undoThenRedo() {
        twoClips()
        ctx.editor.changeVolume(0.2f, CommitLevel.DONE)
        // Undo brings back the default volume of 1; redo then applies 0.2 again.
        assertTrue(ctx.undo())
        assertEquals(1f, NLESegmentVideo.dynamicCast(mainSlots()[0].mainSegment).volume, 0f)
        assertTrue(ctx.redo())
        assertEquals(0.2f, NLESegmentVideo.dynamicCast(mainSlots()[0].mainSegment).volume, 0f)
    }

    @Test
    fun draftSavedAndRestored() = runBlocking {
        twoClips()
        ctx.editor.changeVolume(0.7f, CommitLevel.DONE)
        val id = DefaultDraftController(ctx).saveDraftSafe(null)!!
        // The draft duration is in ms: 4000 + 2000 = 6000.
        assertEquals(6_000L, ctx.draftManager.onGetDraftById(id)!!.duration)
        // A context from a second activity restores the draft, and the saved slots and the 0.7
        // volume come back in it.
        val other = ContextProvider.get(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        assertEquals(NLEError.SUCCESS, DefaultDraftController(other).restoreDraftSafe(id))
        val slots = other.getNLEModel().mainTrack.sortedSlots
        assertEquals(listOf(0L, 4_000_000L), slots.map { it.startTime })
        assertEquals(0.7f, NLESegmentVideo.dynamicCast(slots[0].mainSegment).volume, 0f)
        // An unknown draft id gives PARAM_INVALID.
        assertEquals(NLEError.PARAM_INVALID, DefaultDraftController(other).restoreDraftSafe("no-such-draft"))
    }

    @Test
    fun exportReachesItsCompletionWithItsFile() {
        twoClips()
        // With album saving off, the file is expected to stay at the given path.
        ctx.setVariable("is_save_in_album", false)
        val out = File(activity.filesDir, "out.mp4")
        val seen = mutableListOf<Float>()
        var done = false
        assertTrue(ctx.exporter.compileVideo(out.path, object : IExportStateListener {
            override fun onExportProgress(progress: Float) { seen += progress }
            // Any export error fails the test with its message.
            override fun onExportError(error: Int, ext: Int, value: Float, msg: String?) = throw AssertionError(msg)
            override fun onExportDone() { done = true }
        }))
        // Waits up to 300 rounds of 10 ms, idling the main looper each round so that posted
        // progress and done callbacks run.
        repeat(300) { if (!done) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(done)
        assertEquals(out.path, ctx.exporter.exportFilePath)
        // The file must have content, and at least one progress value must have come in.
        assertTrue(out.length() > 0 && seen.isNotEmpty())
    }

    /** Rules the jobs rest on: a composed block is one step, the main track keeps a clip, a range must end after it starts. */
    @Test
    fun editingRules() {
        twoClips()
        // Both changes inside compose commit as one step, so a single undo reverts the volume and
        // the ratio together.
        ctx.editor.compose(CommitLevel.DONE) {
            changeVolume(0.3f, null)
            setRatio(1f, null)
        }
        assertTrue(ctx.undo())
        assertEquals(1f, NLESegmentVideo.dynamicCast(mainSlots()[0].mainSegment).volume, 0f)
        assertEquals(16f / 9f, ctx.getNLEModel().canvasRatio, 0.01f)
        selectMainSlot(0)
        // With two clips, the first delete succeeds; the one clip left on the main track can't be
        // deleted.
        assertTrue(ctx.editor.deleteVideo(null, CommitLevel.DONE))
        selectMainSlot(0)
        assertFalse("the last clip stays", ctx.editor.deleteVideo(null, CommitLevel.DONE))
        ctx.editor.applyTextSticker(TextStyleInfo(text = "t"), null, null, CommitLevel.DONE)
        // A range that ends at 1 s, before its 2 s start, is refused.
        assertFalse(ctx.editor.updateStickerTimeRange(2_000_000L, 1_000_000L, CommitLevel.DONE))
        assertTrue(ctx.editor.removeSticker(CommitLevel.DONE))
        // Removing the selected sticker clears the selection.
        assertEquals(null, ctx.selectedTrackSlot)
    }
}
