/*
 * Drives the editor screen by calling function-bar handlers and the track panel's listeners
 * directly, then reads the outcome back from the NLE model held by the editor context. Every test
 * starts from the same setup: the environment is filled, the editor opened, a one-clip main track
 * built and that clip tapped, so a clip is selected before any handler runs. Work that a handler
 * finishes off the main thread is awaited with waitFor, which polls a model condition. Some panels
 * are closed and reopened to check that they show the model's stored value again.
 */
package com.ss.ugc.android.editor.main

import android.os.Environment
import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import android.view.View
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.resource.ResourceType
import com.ss.ugc.android.editor.base.view.CircleSeekBar
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.adjustTrackSlotList
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.filterTrackSlotList
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.nleTrackType
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.main.bottom.handler.AudioFunctionHandler
import com.ss.ugc.android.editor.main.bottom.handler.FilterFunctionHandler
import com.ss.ugc.android.editor.main.bottom.handler.SplitAudioHandler
import com.ss.ugc.android.editor.main.bottom.handler.VideoCutFunctionHandler
import com.ss.ugc.android.editor.main.bottom.panel.speed.NormalSpeedViewModel
import com.ss.ugc.android.editor.main.ui.main.CKEditorFragment
import com.ss.ugc.android.editor.track.TrackPanel
import com.volcengine.ck.editor.gameplay.GamePlayViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.math.roundToInt

/**
 * A main-track clip's own sound and speed (split audio and its restore, the speed panel), an audio slot's volume, the
 * filter and adjust slots and the picture-in-picture entry after a game play, in the editor screen on beach.mp4
 * (EditorFill).
 */
@RunWith(RobolectricTestRunner::class)
class ClipSoundTest {
    private lateinit var editor: CKEditorActivity
    private lateinit var ctx: NLEEditorContext

    @Before
    fun open() {
        EditorFill.fill()
        editor = EditorFill.openEditor()
        ctx = ContextProvider.get(editor)
        ctx.editor.initMainTrack(listOf(EditMedia(File(Environment.getExternalStorageDirectory(), "DCIM/Camera/beach.mp4").path, true)))
        // The track build is posted, so the looper is drained before the tap below reads the
        // panel's main-track slots.
        idle()
        // Selecting clip 0 gives the handlers a selected slot to act on.
        EditorFill.tapClip(editor, 0)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls at most 500 times, 10 ms apart, which is about five seconds; it returns quietly if the
     * condition never holds, so the assertion that follows is what reports the timeout.
     */
    private fun waitFor(done: () -> Boolean) = repeat(500) { if (!done()) { Thread.sleep(10); idle() } }

    /**
     * Reads the model on each call, so it reflects edits made after setup; sortedSlots[0] is the
     * earliest clip.
     */
    private fun clip() = ctx.getNLEModel().mainTrack.sortedSlots[0]

    /**
     * Only the type is set, and the handlers in these tests are given nothing else.
     */
    private fun item(type: String) = FunctionItem.Builder().type(type).build()

    private fun tapSlot(slot: NLETrackSlot) = editor.findViewById<TrackPanel>(R.id.editor_track_panel).slotClickListener?.invoke(slot)

    /**
     * Draining the looper after the close lets the panel go before the next handler opens another
     * one.
     */
    private fun closePanel() = editor.findViewById<View>(R.id.btn_panel_close).performClick().also { idle() }

    @Test
    fun splitAudioMutesTheClipAndASecondTapRestoresIt() {
        // single() fails the test unless exactly one CKEditorFragment is attached.
        val fragment = editor.supportFragmentManager.fragments.filterIsInstance<CKEditorFragment>().single()
        val handler = SplitAudioHandler(fragment.funcBarController!!, editor, R.id.function_panel_container)
        val split = item("type_split_audio")
        handler.onHandleClicked(split)
        // The split finishes asynchronously, so the test waits for the clip's extracted flag to
        // read "1".
        waitFor { clip().getExtra("kNLEAudioExtracted") == "1" }
        assertEquals(0.001f, NLESegmentVideo.dynamicCast(clip().mainSegment).volume)
        assertEquals("1.0", clip().getExtra("kNLEAudioVolumeB4Extracted"))
        // The clip is tapped again before the second click, which is expected to restore the sound
        // at once, with no wait.
        EditorFill.tapClip(editor, 0)
        handler.onHandleClicked(split)
        assertEquals(1f, NLESegmentVideo.dynamicCast(clip().mainSegment).volume)
        val toast = shadowOf(editor.application).shownToasts.last().view!!.findViewById<TextView>(R.id.toast_tv)
        assertEquals("Audio restored", toast.text.toString())
    }

    @Test
    fun theVolumePanelShowsAndChangesTheSelectedAudioSlotsVolume() {
        val fragment = editor.supportFragmentManager.fragments.filterIsInstance<CKEditorFragment>().single()
        SplitAudioHandler(fragment.funcBarController!!, editor, R.id.function_panel_container).onHandleClicked(item("type_split_audio"))
        // Splitting adds an AUDIO track in the background; its first slot is then selected as a
        // tap would.
        waitFor { ctx.getNLEModel().tracks.any { it.nleTrackType() == NLETrackType.AUDIO } }
        val audio = ctx.getNLEModel().tracks.first { it.nleTrackType() == NLETrackType.AUDIO }.sortedSlots[0]
        tapSlot(audio)
        val handler = AudioFunctionHandler(editor, R.id.function_panel_container)
        handler.onHandleClicked(item("audio_volume"))
        idle()
        val at = EditorFill.slide(editor, "volume", 0.25)
        // The slider's reading must equal the slot's volume times 100, rounded; a volume of 0.25,
        // for example, would read "slider at 25".
        assertEquals(at, "slider at " + (NLESegmentAudio.dynamicCast(audio.mainSegment).volume * 100).roundToInt())
        closePanel()
        handler.onHandleClicked(item("audio_volume"))
        idle()
        // After a close and reopen the slider stands where it was left, so the panel takes its
        // position from the slot.
        assertEquals(at, EditorFill.slider(editor, "volume"))
    }

    @Test
    fun addFilterAndAddAdjustAddSlotsFromThePlayHeadAndChangeTheSelectedOne() {
        val handler = FilterFunctionHandler(editor, R.id.function_panel_container)
        fun filter(type: String, position: Int) {
            handler.onHandleClicked(item(type)).also { idle() }
            EditorFill.tapListItem(editor, R.id.filter_list, position)
            closePanel()
        }
        fun adjust(fraction: Double) {
            handler.onHandleClicked(item("add_global_adjust")).also { idle() }
            EditorFill.tapListItem(editor, R.id.adjust_list, 0)
            EditorFill.slide(editor, "adjust_seek_bar", fraction)
            closePanel()
        }
        // Nothing is selected, so the two add entries put new slots in at the play head, which
        // starts at 0.
        EditorFill.tapBlank(editor)
        filter("global_filter", 1)
        adjust(0.75)
        // With the play head at 2000 ms the second pair lands at 2000..5000 and overlaps the first
        // pair's 0..3000.
        EditorFill.drag(editor, 2000)
        filter("global_filter", 3)
        adjust(0.25)
        // With the first filter slot selected, replace_global_filter changes that slot rather than
        // adding one.
        tapSlot(ctx.getNLEModel().filterTrackSlotList()[0])
        filter("replace_global_filter", 2)
        tapSlot(ctx.getNLEModel().adjustTrackSlotList()[0])
        adjust(1.0)
        // Slot times are divided by 1000 to print them in ms, and each slot's first filter gives
        // the name and intensity.
        fun dump(slots: List<NLETrackSlot>) = slots.map { "${it.startTime / 1000}..${it.endTime / 1000} ${it.filters[0].segment.filterName} ${it.filters[0].segment.intensity}" }
        assertEquals(listOf("0..3000 Cool 0.8", "2000..5000 Mono 0.8"), dump(ctx.getNLEModel().filterTrackSlotList()))
        // The expected intensities fit a slider mapped linearly onto -1..1: fraction 0.25 gives
        // -0.5, and fraction 1.0 replaces the earlier 0.75 and gives 1.0.
        assertEquals(listOf("0..3000 brightness 1.0", "2000..5000 brightness -0.5"), dump(ctx.getNLEModel().adjustTrackSlotList()))
    }

    @Test
    fun theSpeedPanelOpensAtTheClipsSpeedAndTone() {
        EditViewModelFactory.viewModelProvider(editor).get(NormalSpeedViewModel::class.java).changeSpeed(6f, false)
        VideoCutFunctionHandler(editor, R.id.function_panel_container).onHandleClicked(FunctionItem.Builder().type("speed").build())
        idle()
        // The speed panel is expected to open at position 60 for the speed of 6 set above, with
        // keep-tone unchecked.
        assertEquals(60, editor.findViewById<CircleSeekBar>(R.id.speed_seek_bar).currPosition)
        assertFalse(editor.findViewById<CheckBox>(R.id.speed_keep_tone).isChecked)
    }

    @Test
    fun pipAfterAGamePlayOpensThePicker() {
        GamePlayViewModel.get(editor).applyGamePlay(clip(), ResourceItem().apply { gamePlayType = ResourceType.GamePlayType.SILKY_SPEED.ordinal })
        // The game play is applied asynchronously; the extra marks the point at which it has
        // reached the clip.
        waitFor { clip().hasExtra("processor_game_play_type") }
        assertTrue(VideoCutFunctionHandler(editor, R.id.function_panel_container).onExpendChildren(FunctionItem.Builder().type("pip").build()))
    }
}
