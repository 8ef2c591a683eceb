package com.ss.ugc.android.editor.main

import android.os.Environment
import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.resource.ResourceType
import com.ss.ugc.android.editor.base.view.CircleSeekBar
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.main.bottom.handler.SplitAudioHandler
import com.ss.ugc.android.editor.main.bottom.handler.VideoCutFunctionHandler
import com.ss.ugc.android.editor.main.bottom.panel.speed.NormalSpeedViewModel
import com.ss.ugc.android.editor.main.ui.main.CKEditorFragment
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

/**
 * A main-track clip's own sound and speed (split audio and its restore, the speed panel) and the picture-in-picture
 * entry after a game play, in the editor screen on beach.mp4 (EditorFill).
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
        idle()
        EditorFill.tapClip(editor, 0)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(done: () -> Boolean) = repeat(500) { if (!done()) { Thread.sleep(10); idle() } }

    private fun clip() = ctx.getNLEModel().mainTrack.sortedSlots[0]

    @Test
    fun splitAudioMutesTheClipAndASecondTapRestoresIt() {
        val fragment = editor.supportFragmentManager.fragments.filterIsInstance<CKEditorFragment>().single()
        val handler = SplitAudioHandler(fragment.funcBarController!!, editor, R.id.function_panel_container)
        val split = FunctionItem.Builder().type("type_split_audio").build()
        handler.onHandleClicked(split)
        waitFor { clip().getExtra("kNLEAudioExtracted") == "1" }
        assertEquals(0.001f, NLESegmentVideo.dynamicCast(clip().mainSegment).volume)
        assertEquals("1.0", clip().getExtra("kNLEAudioVolumeB4Extracted"))
        EditorFill.tapClip(editor, 0)
        handler.onHandleClicked(split)
        assertEquals(1f, NLESegmentVideo.dynamicCast(clip().mainSegment).volume)
        val toast = shadowOf(editor.application).shownToasts.last().view!!.findViewById<TextView>(R.id.toast_tv)
        assertEquals("Audio restored", toast.text.toString())
    }

    @Test
    fun theSpeedPanelOpensAtTheClipsSpeedAndTone() {
        EditViewModelFactory.viewModelProvider(editor).get(NormalSpeedViewModel::class.java).changeSpeed(6f, false)
        VideoCutFunctionHandler(editor, R.id.function_panel_container).onHandleClicked(FunctionItem.Builder().type("speed").build())
        idle()
        assertEquals(60, editor.findViewById<CircleSeekBar>(R.id.speed_seek_bar).currPosition)
        assertFalse(editor.findViewById<CheckBox>(R.id.speed_keep_tone).isChecked)
    }

    @Test
    fun pipAfterAGamePlayOpensThePicker() {
        GamePlayViewModel.get(editor).applyGamePlay(clip(), ResourceItem().apply { gamePlayType = ResourceType.GamePlayType.SILKY_SPEED.ordinal })
        waitFor { clip().hasExtra("processor_game_play_type") }
        assertTrue(VideoCutFunctionHandler(editor, R.id.function_panel_container).onExpendChildren(FunctionItem.Builder().type("pip").build()))
    }
}
