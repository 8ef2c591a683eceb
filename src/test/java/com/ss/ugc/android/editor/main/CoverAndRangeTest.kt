/*
 * Opens the editor over two generated clips of 4000 and 2000 ms and drives the cover screen. The
 * track panel's cover button starts that screen for a result, and the test builds the activity
 * from the captured intent, so it works on the same editor context. Text saved on the cover has to
 * land in the model's cover tracks, never as a sticker track, and an empty text must leave no
 * track at all. The last test applies a video effect and uses its applied-range list to move the
 * effect onto the main track.
 */
package com.ss.ugc.android.editor.main

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.bottom.mvi.FunctionBarViewModel
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.components.cover.VideoCoverActivity
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.main.bottom.panel.videoeffect.VideoEffectViewModel
import com.ss.ugc.android.editor.testMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The cover screen opened from the track panel (its text, then the clips) and a video effect's applied range, on two clips. */
@RunWith(RobolectricTestRunner::class)
class CoverAndRangeTest {
    private lateinit var editor: CKEditorActivity
    private lateinit var ctx: NLEEditorContext

    @Before
    fun open() {
        editor = EditorFill.openEditor()
        // This pops one pending started-for-result intent, if there is one, so the intent that
        // cover() reads is the cover screen's.
        shadowOf(editor).nextStartedActivityForResult
        ctx = ContextProvider.get(editor)
        ctx.editor.initMainTrack(listOf(EditMedia(testMedia(editor, "a.mp4", 4000), true), EditMedia(testMedia(editor, "b.mp4", 2000), true)))
        idle()
    }

    /**
     * Unlike a plain idle, idleFor also runs delayed messages that fall due within the 700 ms.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))

    /** the cover button: the cover screen over the editor's model */
    private fun cover(): ActivityController<VideoCoverActivity> {
        editor.findViewById<View>(R.id.track_cover).performClick()
        idle()
        // The intent is the one the cover click started, and setup() takes the screen through
        // create, start and resume.
        return Robolectric.buildActivity(VideoCoverActivity::class.java, shadowOf(editor).nextStartedActivityForResult.intent).setup()
            .also { idle() }
    }

    /** the cover screen with its Text add tapped and the text typed (none: left empty) */
    private fun coverText(text: String?): VideoCoverActivity {
        val screen = cover().get()
        screen.findViewById<View>(R.id.cover_add_text).performClick()
        idle()
        text?.let { screen.findViewById<EditText>(R.id.input_text).setText(it) }
        return screen
    }

    @Test
    fun aClipIsSelectedAfterTheCoverScreen() {
        val screen = cover()
        screen.get().onBackPressed()
        // The lifecycle is torn down so that the editor is back in front before the clip tap.
        screen.pause().stop().destroy()
        idle()
        EditorFill.tapClip(editor, 1)
        idle()
        assertEquals(ctx.getNLEModel().mainTrack.sortedSlots[1], ctx.selectedTrackSlot)
    }

    @Test
    fun aTextOnTheCoverGoesIntoTheCover() {
        coverText("Cover").findViewById<View>(R.id.btn_save_cover).performClick()
        idle()
        val texts = ctx.getNLEModel().cover.tracks.flatMap { it.slots }.map { NLESegmentTextSticker.dynamicCast(it.mainSegment).content }
        assertEquals(listOf("Cover"), texts)
        // The text must not also appear in the main model as a sticker track.
        assertTrue(ctx.getNLEModel().tracks.none { it.trackType == NLETrackType.STICKER })
    }

    @Test
    fun anEmptyTextOnTheCoverIsDropped() {
        coverText(null).findViewById<View>(R.id.btn_save_cover).performClick()
        idle()
        assertEquals(0, ctx.getNLEModel().cover.tracks.size)
    }

    @Test
    fun aCoverTextIsDeletedFromItsBox() {
        val screen = coverText("Cover")
        EditorFill.tapPreview(screen, 0.05f, 0.5f)
        // Each tap is followed by the double-tap wait, so the two taps count as single taps; the
        // second, at the centre, is where the text box is expected before its delete is clicked.
        EditorFill.tapPreview(screen, 0.5f, 0.5f)
        screen.findViewById<View>(R.id.delete).performClick()
        idle()
        assertEquals(0, ctx.getNLEModel().cover.tracks.size)
        // after the delete, Text add still opens the text panel
        screen.findViewById<View>(R.id.cover_add_text).performClick()
        idle()
        assertTrue(screen.findViewById<View>(R.id.input_text).isShown)
    }

    @Test
    fun aTapOnMainVideoInAppliedRangeMovesTheEffect() {
        val effect = VideoEffectViewModel.get(editor).add(ResourceItem().apply { name = "Glow"; resourceId = "glow"; path = "/res/glow" })
        // Selecting the effect slot makes the function bar list the effect's own entries,
        // video_effect_apply among them.
        CKServiceProvider.trackService!!.multiTrackController!!.selectSlot(effect)
        idle()
        val bar = FunctionBarViewModel.get(editor)
        val items = bar.listState.value!!.items
        bar.onItemClicked(items.indexOfFirst { it.type == "video_effect_apply" }, items.first { it.type == "video_effect_apply" })
        idle()
        // A touch on the image part of row 1 is expected to move the effect onto the main track,
        // which the assertion then checks through mainTrack.videoEffects.
        EditorFill.touchItem(editor, "effect_apply_list", 1, "image_effect")
        idle()
        assertEquals(listOf(effect), ctx.getNLEModel().mainTrack.videoEffects)
    }
}
