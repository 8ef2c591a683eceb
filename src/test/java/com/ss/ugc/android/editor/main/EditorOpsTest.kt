/*
 * Exercises the editor's clip and audio jobs on one main-track clip, beach.mp4, whose frames,
 * streams and extracted-audio length EditorFill and EditorOpsFill give to Robolectric's shadows.
 * Every test starts from open(): fills, a fresh editor, the clip imported and tapped, so handlers
 * act on a selected clip. Jobs that end off the main thread are awaited with waitFor, which
 * interleaves short sleeps with draining the main looper. Outcomes are read back from the NLE
 * model through video and audioSlots.
 */
package com.ss.ugc.android.editor.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.android.dalrivio.VEEditor
import com.ss.android.dalrivio.VEUtils
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.functions.IFunctionHandler
import com.ss.ugc.android.editor.base.resource.ResourceHelper
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.api.params.StateCode
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.handler.IReverseListener
import com.ss.ugc.android.editor.core.handler.real.AIMattingNLEHandler
import com.ss.ugc.android.editor.core.nleTrackType
import com.ss.ugc.android.editor.components.base.utils.getExtractAudioFullPath
import com.ss.ugc.android.editor.components.base.utils.getMd5
import com.ss.ugc.android.editor.components.music.tools.MusicUtils
import com.ss.ugc.android.editor.main.bottom.handler.AudioFunctionHandler
import com.ss.ugc.android.editor.main.bottom.handler.ChromaKeyFunctionHandler
import com.ss.ugc.android.editor.main.bottom.handler.SplitAudioHandler
import com.ss.ugc.android.editor.main.bottom.handler.VideoCutFunctionHandler
import com.ss.ugc.android.editor.main.ui.main.CKEditorFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The clip and audio jobs of the editor screen on beach.mp4 as the picker hands it on (EditorFill: its frames, streams
 * and the microphone's sound): reverse, freeze frame, split audio, extract music, a voice-over, the built-in lists.
 */
@RunWith(RobolectricTestRunner::class)
class EditorOpsTest {
    private lateinit var editor: CKEditorActivity
    private lateinit var ctx: NLEEditorContext
    /**
     * The path EditorOpsFill registers frames, streams and the extracted audio's length for;
     * another path would find none of them.
     */
    private val beach = File(Environment.getExternalStorageDirectory(), "DCIM/Camera/beach.mp4").path

    @Before
    fun open() {
        // Runs before the editor opens, since the editor reads the data this registers.
        EditorFill.fill()
        editor = EditorFill.openEditor()
        ctx = ContextProvider.get(editor)
        ctx.editor.initMainTrack(listOf(EditMedia(beach, true)))
        idle()
        // Selects clip 0 so the cut handlers below act on it.
        EditorFill.tapClip(editor, 0)
    }

    /**
     * Runs every task queued on the main looper, including ones posted by background work.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(done: () -> Boolean) {
        // Polls up to 500 times at 10 ms, about 5 s, and returns quietly on timeout, so each
        // caller asserts the outcome itself.
        repeat(500) { if (done()) return; Thread.sleep(10); idle() }
    }

    /**
     * Calls the handler as a bar tap would, with an item that carries only its type.
     */
    private fun IFunctionHandler.click(type: String) = onHandleClicked(FunctionItem.Builder().type(type).build())

    /**
     * Index counts slots in start-time order via sortedSlots; dynamicCast gives that slot's video
     * segment.
     */
    private fun video(index: Int) = NLESegmentVideo.dynamicCast(ctx.getNLEModel().mainTrack.sortedSlots[index].mainSegment)

    /**
     * Every slot of every audio track, each track's slots in time order.
     */
    private fun audioSlots() = ctx.getNLEModel().tracks.filter { it.nleTrackType() == NLETrackType.AUDIO }.flatMap { it.sortedSlots }

    @Test
    fun reverseThenReverseBack() {
        val handler = VideoCutFunctionHandler(editor, R.id.function_panel_container)
        // Reversal runs in the background; rewind turns true only once the reversed file is in
        // place.
        handler.click("type_cut_reverse")
        waitFor { video(0).rewind }
        assertTrue(video(0).rewind)
        // The test expects the reversed file to be a byte-for-byte copy of beach.mp4 in this
        // environment.
        assertArrayEquals(File(beach).readBytes(), File(video(0).reversedAVFile.resourceFile).readBytes())
        // Turning reverse off starts no background job here, so one idle is enough.
        handler.click("type_cut_reverse")
        idle()
        assertFalse(video(0).rewind)
    }

    @Test
    fun aCancelledReverseAndAFailedRenameLeaveTheClipForward() {
        val codes = mutableListOf<Int>()
        // While cancel is true, the first progress callback cancels the job, which then reports
        // ERROR_GEN_FAIL.
        var cancel = true
        val listener = object : IReverseListener {
            override fun onReverseStart(editor: VEEditor) {}
            override fun onReverseProgress(progress: Double) { if (cancel) ctx.editor.cancelReverse() }
            override fun onReverseDone(ret: Int, reverse: Boolean) { codes += ret }
            override fun onReverseFailed(errorCode: Int, msg: String) { codes += errorCode }
            override fun onReverseFinish() {}
        }
        ctx.editor.reversePlay(listener)
        waitFor { codes.size == 1 }
        // the reversed copy's place is taken by a folder, so the finished copy can't be renamed into it
        cancel = false
        // The reversed copy is named by the md5 of beach's path; a file inside makes that .mp4
        // path a non-empty folder.
        File(editor.filesDir, "CKEditor/reverse/${AIMattingNLEHandler.md5(beach)}.mp4/taken").apply { parentFile!!.mkdirs(); writeText("") }
        ctx.editor.reversePlay(listener)
        waitFor { codes.size == 2 }
        // Cancel comes first and the rename failure second; neither leaves the clip reversed.
        assertEquals(listOf(IReverseListener.ERROR_GEN_FAIL, IReverseListener.ERROR_RENAME_FAIL), codes)
        assertFalse(video(0).rewind)
    }

    @Test
    fun freezeFramePutsAStillOfTheFrameUnderThePlayHead() {
        // 1000 ms is a multiple of the 500 ms step EditorOpsFill registers frames at, so a frame
        // exists here.
        ctx.player.seek(1000)
        VideoCutFunctionHandler(editor, R.id.function_panel_container).click("type_cut_freeze")
        // The split at 1 s plus the inserted still make three slots.
        waitFor { ctx.getNLEModel().mainTrack.slots.size == 3 }
        val slots = ctx.getNLEModel().mainTrack.sortedSlots
        // The 4 s clip splits at 1 s, the still takes 1 to 4 s and the rest moves to 4 to 7 s, all
        // in microseconds.
        assertEquals(listOf(0L to 1_000_000L, 1_000_000L to 4_000_000L, 4_000_000L to 7_000_000L), slots.map { it.startTime to it.endTime })
        assertEquals(NLEResType.IMAGE, video(1).avFile.resourceType)
        // The still's width matches the 640 px video format given to the extractor shadow.
        assertEquals(640, BitmapFactory.decodeFile(video(1).avFile.resourceFile).width)
        // A still carries no sound, so its volume is 0.
        assertEquals(0f, video(1).volume)
    }

    @Test
    fun noFreezeWhereTheSplitFailsOrTheFrameIsMissing() = runBlocking {
        ctx.player.seek(0)
        // At 0 there is nothing before the play head to split off, so freezeFrame returns
        // FAIL_TOO_SHORT.
        assertEquals(StateCode.FAIL_TOO_SHORT, ctx.editor.freezeFrame(3000))
        ctx.player.seek(1200)
        // 1200 ms lies between the registered frames at 1000 and 1500, so no frame is found.
        assertNull("no frame at 1.2 s", ctx.editor.freezeFrame(3000))
        // Neither failed attempt may leave a split behind.
        assertEquals(1, ctx.getNLEModel().mainTrack.slots.size)
    }

    @Test
    fun chromaKeyFromThePickerOnThePreview() {
        ChromaKeyFunctionHandler(editor, R.id.function_panel_container).click("type_cut_chroma_key")
        // the picker takes the clip's image off the main thread: the finger drags again until a colour is picked
        waitFor {
            // A 20 px drag to the right from the preview's centre, where the picker starts.
            EditorOpsFill.dragPreview(editor, 20f, 0f)
            ctx.getNLEModel().mainTrack.sortedSlots[0].chromaChannels.isNotEmpty()
        }
        val chroma = ctx.getNLEModel().mainTrack.sortedSlots[0].chromaChannels.single().segment
        assertEquals("chroma_key", File(chroma.resource.resourceFile).name)
        // The picked colour is the frame's at 0 ms: rgb(40 + 0 / 20, 140, 200).
        assertEquals(Color.rgb(40, 140, 200).toLong(), chroma.color)
    }

    @Test
    fun splitAudioPutsTheClipsSoundOnATrack() {
        val fragment = editor.supportFragmentManager.fragments.filterIsInstance<CKEditorFragment>().single()
        // SplitAudioHandler needs the fragment's bar controller, so the single CKEditorFragment is
        // looked up first.
        SplitAudioHandler(fragment.funcBarController!!, editor, R.id.function_panel_container).click("type_split_audio")
        waitFor { audioSlots().isNotEmpty() }
        val audio = NLESegmentAudio.dynamicCast(audioSlots().single().mainSegment)
        assertTrue(File(audio.avFile.resourceFile).length() > 0)
        // The source slot is flagged as having had its audio extracted.
        assertEquals("1", ctx.getNLEModel().mainTrack.sortedSlots[0].getExtra("kNLEAudioExtracted"))
    }

    @Test
    fun extractedMusicIsAddedFromThePickedVideo() {
        AudioFunctionHandler(editor, R.id.function_panel_container).click("add_extract_audio")
        val album = shadowOf(editor).nextStartedActivityForResult
        assertEquals(3012, album.requestCode)
        // the album hands back the picked video's audio, extracted as its finish does
        val extracted = VEUtils.getFileBestStreamAudio(beach, getExtractAudioFullPath(beach.getMd5()))
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK, Intent().putExtra("editor_album_extract_audio", extracted))
        waitFor { audioSlots().isNotEmpty() }
        // 4000 ms of audio spans 0 to 4_000_000 µs from the timeline's start.
        assertEquals(0L to 4_000_000L, audioSlots().single().let { it.startTime to it.endTime })
    }

    @Test
    fun aVoiceOverRecordsTheMicrophone() {
        // Without this grant the record panel cannot open the microphone.
        shadowOf(editor.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        AudioFunctionHandler(editor, R.id.function_panel_container).click("type_audio_record")
        idle()
        editor.findViewById<View>(R.id.hbAudioRecord).performClick()
        // The microphone source delivers samples at real-time pace, so about 500 ms of audio
        // accrues.
        Thread.sleep(500)
        val recorded = EditorOpsFill.stopRecord(editor)
        // stopRecord returns the length it gave the newest WAV, ending in " ms"; otherwise its
        // message shows in the failure.
        assertTrue(recorded, recorded.endsWith(" ms"))
        waitFor { audioSlots().isNotEmpty() }
        val slot = audioSlots().single()
        assertEquals(NLEResType.RECORD, NLESegmentAudio.dynamicCast(slot.mainSegment).avFile.resourceType)
        // At least 300_000 µs of roughly 0.5 s recorded, leaving room for start-up delay.
        assertTrue(slot.endTime - slot.startTime >= 300_000)
    }

    @Test
    fun thePanelsListTheirShippedItems() {
        val lists = ResourceHelper.getInstance().run {
            // Curve speeds, three animation lists, audio filters, text templates, transitions and
            // chroma keys.
            listOf(curveSpeedList, getAnimationList(1), getAnimationList(2), getAnimationList(0), audioFilterList,
                getTextResourceList("text_template.json"), transitionList, chromaResource)
        }
        lists.forEach { list -> assertTrue(list.isNotEmpty() && list.all { File(it.icon).isFile }) }
        // drop(1) skips the curve speeds, which are checked only for icons.
        assertTrue(lists.drop(1).flatten().all { File(it.path).isFile })
        // A WAV longer than 44 bytes holds data beyond a canonical header.
        assertTrue(MusicUtils.getSoundEffectsList().let { effects -> effects.isNotEmpty() && effects.all { File(it.uri).length() > 44 } })
    }
}
