/*
 * Runs the audio, animation and text-template jobs against a bare FragmentActivity with the editor
 * core initialised, so no editor screen is involved. Setup builds a workspace context and puts a 4
 * s clip on the main track. It then selects that slot by setting the selected-track-slot variable,
 * which the handler and view models read as the current selection. Media files come from
 * testMedia, some carrying WAV bytes built by wav(). Each test checks slot times in µs, extras or
 * view-model state.
 */
package com.ss.ugc.android.editor.main.bottom

import com.ss.ugc.android.editor.testMedia
import android.app.Activity
import android.content.Intent
import android.view.SurfaceView
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.base.data.MusicItem
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.EditorCoreInitializer
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.nleTrackType
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.main.bottom.handler.AudioFunctionHandler
import com.ss.ugc.android.editor.main.bottom.panel.anim.AnimViewModel
import com.ss.ugc.android.editor.main.bottom.panel.audio.AudioBeatManager
import com.ss.ugc.android.editor.main.bottom.panel.audio.AudioViewModel
import com.ss.ugc.android.editor.main.bottom.panel.sticker.template.TextTemplateViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The function-bar jobs of audio, animation and text templates, over media files the test makes (times in µs). */
@RunWith(RobolectricTestRunner::class)
class AudioAnimTemplateJobsTest {
    private lateinit var activity: FragmentActivity
    private lateinit var ctx: NLEEditorContext

    @Before
    fun open() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        EditorCoreInitializer.instance.init(activity)
        ctx = ContextProvider.get(activity)
        // The context is given a workspace directory and a player surface before the main track is
        // built.
        ctx.init(File(activity.filesDir, "workspace").path, SurfaceView(activity))
        ctx.editor.initMainTrack(listOf(EditMedia(media("a.mp4", 4000, ByteArray(2048)), true)))
        // Selecting the first slot makes it the target of jobs that act on the selection, such as
        // the animation test.
        select(ctx.getNLEModel().mainTrack.sortedSlots[0])
    }

    private fun media(name: String, ms: Int, bytes: ByteArray) = testMedia(activity, name, ms, bytes)

    /**
     * Publishes a selection event carrying the slot and the track found for it. A null slot gives
     * a null track too, which clears the selection.
     */
    private fun select(slot: com.bytedance.ies.nle.editor_jni.NLETrackSlot?) =
        ctx.setVariable("selected_track_slot_event", SelectedTrackSlotEvent(slot?.let { ctx.getNLEModel().getTrackBySlot(it) }, slot))

    /**
     * Gathers the slots of every audio track, ordered by start time so that indexes follow the
     * timeline.
     */
    private fun audioSlots() = ctx.getNLEModel().tracks.filter { it.nleTrackType() == NLETrackType.AUDIO }
        .flatMap { it.sortedSlots }.sortedBy { it.startTime }

    /** 16-bit mono PCM at 8 kHz, silent but for a 10 ms click at each of [clicksMs]. */
    private fun wav(ms: Int, clicksMs: List<Int>): ByteArray {
        // At 8 kHz there are 8 samples per ms. Each click sets 80 samples (10 ms) from c*8 to
        // 20000, so a click must end before ms or the index runs past the array.
        val samples = ShortArray(ms * 8).also { s -> clicksMs.forEach { c -> for (i in c * 8 until c * 8 + 80) s[i] = 20000 } }
        // Writes the standard 44-byte little-endian WAV header before the samples: RIFF size 36
        // plus data bytes, PCM format 1, one channel, 8000 Hz, byte rate 16000, block align 2 and
        // 16 bits.
        return ByteBuffer.allocate(44 + samples.size * 2).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + samples.size * 2); put("WAVEfmt ".toByteArray())
            putInt(16); putShort(1); putShort(1); putInt(8000); putInt(16000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(samples.size * 2); samples.forEach { putShort(it) }
        }.array()
    }

    @Test
    fun musicFromAFileThenSplitCopyDelete() {
        val handler = AudioFunctionHandler(activity, android.R.id.content)
        var deleted: FunctionItem? = null
        handler.functionItemDeleted = { deleted = it }
        // With the play head at 1000 ms, the imported 2 s song is placed from 1 s to 3 s.
        ctx.player.seek(1000)
        val song = media("song.wav", 2000, wav(2000, emptyList()))
        val result = Intent().putExtra("extra_key_audio_select", MusicItem(title = "song", uri = song))
        // The handler returns true when it takes this request code and result.
        assertTrue(handler.handleActivityResult(3003, Activity.RESULT_OK, result))
        val slot = audioSlots().single()
        assertEquals(1_000_000L to 3_000_000L, slot.startTime to slot.endTime)
        assertEquals("song", slot.getExtra("music_name"))

        select(slot)
        ctx.player.seek(1500)
        // The split at 1.5 s makes the second half start 500 ms into the song, which timeClipStart
        // shows in µs.
        handler.onHandleClicked(FunctionItem.Builder().type("audio_split").build())
        assertEquals(listOf(1_000_000L to 1_500_000L, 1_500_000L to 3_000_000L), audioSlots().map { it.startTime to it.endTime })
        assertEquals(500_000L, NLESegmentAudio.dynamicCast(audioSlots()[1].mainSegment).timeClipStart)
        handler.onHandleClicked(FunctionItem.Builder().type("audio_copy").build())
        // The copy of the 1.5 s second half goes right after it, from 3 s to 4.5 s.
        assertEquals(3_000_000L to 4_500_000L, audioSlots().last().let { it.startTime to it.endTime })
        val delete = FunctionItem.Builder().type("audio_delete").build()
        handler.onHandleClicked(delete)
        // Delete removes one of the three slots and reports the item through functionItemDeleted.
        assertEquals(2, audioSlots().size)
        assertEquals(delete, deleted)
        // After the delete nothing audio is selected, so a further delete returns false.
        assertFalse("nothing audio selected", AudioViewModel.get(activity).deleteAudio())
    }

    @Test
    fun fadesStayWithinTheSlot() {
        val model = AudioViewModel.get(activity)
        ctx.editor.addAudioTrack(com.ss.ugc.android.editor.core.api.params.AudioParam("s", media("s.wav", 2000, wav(2000, emptyList()))))
        select(audioSlots().single())
        // A 9 s fade-out is cut to the slot's 2 s length, while the 0.5 s fade-in is kept.
        model.updateFade(500_000L, 9_000_000L)
        assertEquals(500_000L to 2_000_000L, model.fades())
    }

    @Test
    fun autoBeatsFoundInAWavFileAndNoneInOtherFiles() = runBlocking {
        val manager = AudioBeatManager.getInstance(activity.application)
        val path = media("beats.wav", 3000, wav(3000, listOf(500, 1000, 1500, 2000, 2500)))
        // The five clicks, 0.5 s apart, come back as beat times in seconds, joined by commas in
        // the pair's second part.
        assertEquals("0.5,1.0,1.5,2.0,2.5", manager.getAutoAudioBeats(path).second)
        val failure = runCatching { manager.getAutoAudioBeats(media("x.mp3", 1000, ByteArray(64))) }
        // A 64-byte zero file named .mp3 is rejected with IllegalArgumentException.
        assertTrue(failure.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun animationInAndItsDuration() {
        val anim = AnimViewModel.get(activity)
        anim.applyAnim("in", ResourceItem().apply { path = "/res/anim_in"; resourceId = "in1" })
        // Applying an animation that has a path shows the duration control.
        assertEquals(true, anim.showAnimDurationView.value)
        anim.updateAnimDuration("in", 0.5f, true)
        // After updateAnimDuration with 0.5, the in animation spans 0 to 2.25 s of the clip.
        assertEquals(0L to 2_250_000L, ctx.editor.getAppliedAnimation("in")!!.let { it.startTime to it.endTime })
        // An empty resource item removes the in animation, clearing its path and hiding the
        // duration control.
        anim.applyAnim("in", ResourceItem())
        assertNull(anim.selectedAnimPath("in"))
        assertEquals(false, anim.showAnimDurationView.value)
    }

    @Test
    fun textTemplateAddedReplacedAndRemoved() {
        val templates = TextTemplateViewModel.get(activity)
        // false adds a new template. true, used below, replaces the template on the selected slot,
        // so only one sticker track remains.
        val slot = templates.applyTemplate(ResourceItem().apply { path = "/res/tpl_a" }, false)!!
        select(slot)
        templates.applyTemplate(ResourceItem().apply { path = "/res/tpl_b" }, true)
        assertEquals("/res/tpl_b", templates.curTemplate()!!.effectSDKFile.resourceFile)
        assertEquals(1, ctx.getNLEModel().tracks.count { it.nleTrackType() == NLETrackType.STICKER })
        assertTrue(templates.removeTextTemplate())
        // A second remove returns false once no template is left.
        assertFalse(templates.removeTextTemplate())
    }
}
