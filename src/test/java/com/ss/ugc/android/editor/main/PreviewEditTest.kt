/*
 * Exercises direct editing on the editor preview. A text, sticker or picture-in-picture slot is
 * added through ctx.editor and selected by a tap, then dragged, scaled, undone, edited or deleted
 * through the selection box and its buttons. Setup opens the editor through EditorFill and puts
 * one 4 s clip on the main track; gestures go through EditorOpsFill. Assertions read slot
 * transforms from the NLE model, the selection from ctx.selectedTrackSlot and the box from its
 * layout parameters and visibility.
 */
package com.ss.ugc.android.editor.main

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.ss.ugc.android.editor.bottom.mvi.FunctionBarViewModel
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.api.params.ImportParam
import com.ss.ugc.android.editor.core.api.params.StickerResourceParam
import com.ss.ugc.android.editor.core.api.params.StickerTransformParam
import com.ss.ugc.android.editor.core.api.params.TextStyleInfo
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.testMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A text, sticker or picture-in-picture clip edited on the editor's preview: its box, a tap, a drag, the box's buttons. */
@RunWith(RobolectricTestRunner::class)
class PreviewEditTest {
    private lateinit var editor: CKEditorActivity
    private lateinit var ctx: NLEEditorContext

    @Before
    fun open() {
        editor = EditorFill.openEditor()
        ctx = ContextProvider.get(editor)
        ctx.editor.initMainTrack(listOf(EditMedia(testMedia(editor, "a.mp4", 4000), true)))
        idle()
    }

    /**
     * Runs only what is already due on the main looper, without moving the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** a text Hello, selected from the track panel */
    private fun text() = ctx.editor.applyTextSticker(TextStyleInfo(text = "Hello"), null, null, null)!!.nleTrackSlot!!
        .also { EditorFill.tapText(editor, "Hello"); idle() }

    private fun box(id: Int) = editor.findViewById<View>(id)

    @Test
    fun aSelectedTextShowsItsBoxMovesAndScales() {
        val slot = text()
        assertTrue(box(R.id.select_frame_layout).isShown)
        EditorOpsFill.dragPreview(editor, 40f, -30f)
        // After a drag of +40 px across and -30 px down, both of the text's transforms are above
        // 0.
        assertTrue(slot.transformX > 0f && slot.transformY > 0f)
        EditorOpsFill.dragScaleButton(editor, 30f, 0f)
        // A sideways drag of the scale button both enlarges and turns the text, so scale and
        // rotation change together.
        assertTrue(slot.scale > 1f && slot.rotation != 0f)
    }

    @Test
    fun theBoxFollowsADragAScaleAndATurn() {
        text()
        val frame = box(R.id.select_frame_layout)
        // Centre, width and rotation of the box, taken from its FrameLayout margins and size, so
        // the check is on where the box is laid out.
        fun place() = (frame.layoutParams as FrameLayout.LayoutParams).let {
            listOf(it.leftMargin + it.width / 2f, it.topMargin + it.height / 2f, it.width.toFloat(), frame.rotation)
        }
        val (x, y, width, rotation) = place()
        EditorOpsFill.dragPreview(editor, 40f, -30f)
        idle()
        val (movedX, movedY) = place()
        // In screen space the -30 px moves the box's centre up, so y falls here even though the
        // model's transformY rose.
        assertTrue(movedX > x && movedY < y)
        EditorOpsFill.dragScaleButton(editor, 30f, 0f)
        idle()
        val (_, _, scaledWidth, turned) = place()
        assertTrue(scaledWidth > width && turned != rotation)
    }

    @Test
    fun theSelectionFollowsAnUndo() {
        text()
        // Each done() commits a step to the undo history: the first holds the centred text, the
        // second the moved one.
        ctx.done()
        EditorOpsFill.dragPreview(editor, 40f, -30f)
        ctx.done()
        val undo = editor.findViewById<View>(R.id.iv_editor_undo)
        undo.performClick()
        idle()
        // the text is back at the centre and still selected: a drag moves the model's text
        EditorOpsFill.dragPreview(editor, 40f, -30f)
        // The only track that is not the main track holds the text, and its slot is read again
        // from the model after the undo.
        assertTrue(ctx.getNLEModel().tracks.first { !it.mainTrack }.slots[0].transformX > 0f)
        // an undo that takes the selected text away drops the selection and its box
        undo.performClick()
        idle()
        assertNull(ctx.selectedTrackSlot)
        assertFalse(box(R.id.select_frame_layout).isShown)
    }

    @Test
    fun aTapOnAStickerOnThePreviewSelectsIt() {
        // The sticker sits off centre and the video clip is selected first, so the assertion shows
        // that the preview tap moved the selection onto the sticker.
        val sticker = ctx.editor.applyInfoSticker(StickerResourceParam("/res/star"), StickerTransformParam(x = 0.5f, y = -0.3f))
        EditorFill.tapClip(editor, 0)
        idle()
        EditorOpsFill.tapSticker(editor)
        assertEquals(sticker, ctx.selectedTrackSlot)
        assertTrue(box(R.id.select_frame_layout).isShown)
    }

    @Test
    fun theBoxEditsAndDeletesItsText() {
        text()
        // each of the box's buttons shows a picture of its own
        val pictures = listOf(R.id.delete, R.id.edit, R.id.copy, R.id.flip, R.id.scale)
            .map { shadowOf((box(it) as ImageView).drawable).createdFromResId }
        assertEquals(5, pictures.toSet().size)
        box(R.id.edit).performClick()
        idle()
        assertTrue(box(R.id.input_text).isShown)
        // Back closes the text input before the delete button is clicked.
        editor.onBackPressed()
        idle()
        box(R.id.delete).performClick()
        idle()
        // Deleting the only text leaves just the main track, clears the selection and leaves the
        // function bar on the text item.
        assertTrue(ctx.getNLEModel().tracks.all { it.mainTrack })
        assertNull(ctx.selectedTrackSlot)
        assertEquals("text_sticker", FunctionBarViewModel.get(editor).currentItem?.type)
        // after the delete, Text add still opens the text panel
        val bar = FunctionBarViewModel.get(editor)
        // Clicks the add-text item through the view model, the same path a tap on the bar takes.
        val add = bar.listState.value!!.items.first { it.type == "add_text_sticker" }
        bar.onItemClicked(bar.listState.value!!.items.indexOf(add), add)
        idle()
        assertTrue(box(R.id.input_text).isShown)
    }

    /** native graphics: the text measured and broken into lines as on a device */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theTextPanelsTabNamesShowWholeOnOneLine() {
        val bar = FunctionBarViewModel.get(editor)
        // Text opens its own items first, then add text opens the panel whose tabs are checked.
        for (type in listOf("text_sticker", "add_text_sticker")) {
            val items = bar.listState.value!!.items
            bar.onItemClicked(items.indexOfFirst { it.type == type }, items.first { it.type == type })
            idle()
        }
        val tabs = box(R.id.resview_tab_layout) as TabLayout
        val names = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tab_name) }
        assertEquals(listOf("Keyboard", "Style", "Flower", "Bubble", "Animation"), names.map { it.text.toString() })
        assertEquals(listOf(1, 1, 1, 1, 1), names.map { it.lineCount })
    }

    @Test
    fun aPictureInPictureMovesOnThePreview() {
        // Adds a 3 s clip to a sub track with ImportParam(0), then selects it by tapping its row
        // before the drag.
        ctx.editor.addMediaToSubTrack(EditMedia(testMedia(editor, "b.mp4", 3000), true), ImportParam(0))
        idle()
        EditorFill.tapPip(editor, 0)
        idle()
        EditorOpsFill.dragPreview(editor, -30f, 20f)
        val pip = ctx.getNLEModel().tracks.first { !it.mainTrack }.slots[0]
        // The -30 px, +20 px drag leaves the clip's X below 0 and its Y above 0.
        assertTrue(pip.transformX < 0f && pip.transformY > 0f)
    }
}
