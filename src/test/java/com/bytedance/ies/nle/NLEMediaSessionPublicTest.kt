/*
 * Builds a video track with two clips and a text sticker track with one slot, commits two edit
 * steps, and checks the timeline lengths through undo and redo. The same editor then backs an
 * NLEMediaSessionPublic. Its player seeks and plays to the end, and its exporter writes a file. A
 * fresh editor restores that file into a model whose stored form must equal the original.
 */
package com.bytedance.ies.nle

import android.os.Looper
import android.view.SurfaceView
import com.bytedance.ies.nle.editor_jni.INLEListenerCompile
import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEError
import com.bytedance.ies.nle.editor_jni.NLEPlayerState
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceAV
import com.bytedance.ies.nle.editor_jni.NLESeekFlag
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.bytedance.ies.nle.editor_jni.NLEVideoEncodeSettings
import com.bytedance.ies.nle.mediapublic.nlesession.NLEMediaSessionPublic
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A model edited with undo/redo, played and exported through NLEMediaSessionPublic; the export restores to the same model. */
@RunWith(RobolectricTestRunner::class)
class NLEMediaSessionPublicTest {
    /**
     * The clip end, the resource duration and the slot end all equal length, so the slot plays its
     * whole resource.
     */
    private fun clip(path: String, length: Long) = NLETrackSlot().apply {
        mainSegment = NLESegmentVideo().apply {
            avFile = NLEResourceAV().apply { resourceFile = path; duration = length; resourceType = NLEResType.VIDEO }
            timeClipEnd = length
        }
        endTime = length
    }

    @Test
    fun editPlayExportRestore() {
        val editor = NLEEditor()
        val main = NLETrack().apply { setMainTrack(true); trackType = NLETrackType.VIDEO }
        main.addSlot(clip("/a.mp4", 2_000_000))
        main.addSlot(clip("/b.mp4", 3_000_000))
        main.timeSort()
        editor.model.addTrack(main)
        editor.model.addTrack(NLETrack().apply {
            trackType = NLETrackType.STICKER; layer = 1
            addSlot(NLETrackSlot().apply { mainSegment = NLESegmentTextSticker().apply { content = "hi" }; endTime = 1_000_000 })
        })
        // Each done closes one step. The undo below is expected to return to this state, and the
        // step's text is what branch.head reports.
        editor.done("two clips")
        // The slot's end is set by hand from the segment's duration after the speed change. At
        // speed 2 the 3,000,000 clip is expected to last 1,500,000.
        NLESegmentVideo.dynamicCast(main.slots[1].mainSegment).absSpeed = 2f
        main.slots[1].endTime = main.slots[1].startTime + NLESegmentVideo.dynamicCast(main.slots[1].mainSegment).duration
        editor.done("speed")
        // This is 2,000,000 for the first clip plus 1,500,000 for the sped-up one.
        assertEquals(3_500_000, editor.model.maxTargetEnd)
        assertTrue(editor.undo())
        // Undoing the speed step restores speed 1, giving 2,000,000 + 3,000,000.
        assertEquals(5_000_000, editor.model.mainTrack.maxEnd)
        assertTrue(editor.redo())
        // Only one step had been undone, so a second redo has nothing to apply and returns false.
        assertFalse(editor.redo())
        assertEquals("speed", editor.branch.head.description)

        // The session is created with no SurfaceView and works on the editor built above.
        val session = NLEMediaSessionPublic.create(RuntimeEnvironment.getApplication().filesDir.path, null as SurfaceView?, editor)
        session.setDataSource(editor.model)
        val player = session.playerApi
        assertEquals(3_500_000, player.duration)
        val seeked = CountDownLatch(1)
        // The seek result arrives through its callback, and the latch lets the test wait up to 5
        // seconds for it.
        player.seekTime(1_000_000, NLESeekFlag.EDITOR_SEEK_FLAG_LastSeek) { seeked.countDown() }
        assertTrue(seeked.await(5, TimeUnit.SECONDS))
        player.play()
        // Five seconds of main-looper time let playback run on from 1,000,000. The player is then
        // expected to be paused at the last position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(NLEPlayerState.PAUSED, player.state())
        assertEquals(3_500_000, player.currentPosition)

        val out = File(RuntimeEnvironment.getApplication().filesDir, "export/out.mp4")
        val done = CountDownLatch(1)
        var progress = 0f
        // compile is expected to return true and then report through the listener. The last
        // progress seen must be 1.
        assertTrue(session.exporterApi.compile(out.path, NLEVideoEncodeSettings(), object : INLEListenerCompile {
            override fun onCompileProgress(p: Float) { progress = p }
            override fun onCompileDone() = done.countDown()
            override fun onCompileError(error: Int, ext: Int, f: Float, msg: String?) {}
        }))
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(1f, progress)
        val restored = NLEEditor()
        // Text that is not a stored model is refused with PARAM_INVALID as a return value, and the
        // next restore on the same editor still succeeds.
        assertEquals(NLEError.PARAM_INVALID, restored.restore("not a model"))
        // The exported file is read back as text, so the export is expected to carry the model in
        // a form that restore accepts.
        assertEquals(NLEError.SUCCESS, restored.restore(out.readText()))
        // Comparing the stored forms checks the whole model after the round trip, including the
        // speed change.
        assertEquals(editor.model.store(), restored.model.store())
        // sortedTracks[1] is expected to be the sticker track on layer 1, with its one slot still
        // holding the text.
        assertEquals("hi", NLESegmentTextSticker.dynamicCast(restored.model.sortedTracks[1].slots[0].mainSegment).content)
    }
}
