package com.ss.ugc.android.editor.main

import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.viewmodel.StickerViewModel
import com.ss.ugc.android.editor.bottom.mvi.FunctionBarViewModel
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.components.base.multitab.MultiPagesView
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.api.params.ImportParam
import com.ss.ugc.android.editor.core.api.params.TextStyleInfo
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.main.bottom.panel.videoeffect.BlendModeViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The panels over the shipped built-in lists (EditorFill copies them): a picture in picture's mix mode, a text's and a
 * sticker's animation; and Pip layer on the GIF where the picker hands it on (MediaStoreFill). One clip, beach.mp4.
 */
@RunWith(RobolectricTestRunner::class)
class BuiltInListsTest {
    private lateinit var editor: CKEditorActivity
    private lateinit var ctx: NLEEditorContext
    private val bar get() = FunctionBarViewModel.get(editor)

    @Before
    fun open() {
        EditorFill.fill()
        editor = EditorFill.openEditor()
        ctx = ContextProvider.get(editor)
        ctx.editor.initMainTrack(listOf(EditMedia(picked("beach.mp4"), true)))
        idle()
    }

    /** a media item's file where the picker hands it on */
    private fun picked(name: String) = File(Environment.getExternalStorageDirectory(), "DCIM/Camera/$name").path

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** a tap on the entry of that type in the bar's list */
    private fun click(type: String) {
        val items = bar.listState.value!!.items
        bar.onItemClicked(items.indexOfFirst { it.type == type }, items.first { it.type == type })
        idle()
    }

    /** the bar's entry of that kind (its rows), then a tap on its first row's slot */
    private fun selectFromRow(entry: String) {
        CKServiceProvider.trackService!!.multiTrackController!!.unSelectSlot()
        idle()
        click(entry)
        EditorFill.tapRow(editor, 0, 1000)
        idle()
    }

    private fun anims() = ctx.selectedTrackSlot!!.videoAnims.map {
        it.getExtra("videoAnimationType") + " " + File(it.segment.effectSDKVideoAnimation.resourceFile).name
    }

    @Test
    fun aMixModeOnAPictureInPicture() {
        ctx.editor.addMediaToSubTrack(EditMedia(picked("beach.mp4"), true), ImportParam(0))
        selectFromRow("pip")
        click("type_cut_blendmode")
        EditorFill.tapListItem(editor, R.id.blend_list, 1)
        val mix = ctx.selectedTrackSlot!!.getFilterByName(BlendModeViewModel.BLEND_FILTER).segment
        assertEquals("mix_multiply", File(mix.effectSDKFilter.resourceFile).name)
    }

    @Test
    fun aTextsInAnimation() {
        ctx.editor.applyTextSticker(TextStyleInfo(text = "Hi"), null, null, null)
        StickerViewModel.get(editor).setStickerDefaultTime()
        selectFromRow("text_sticker")
        click("text_sticker_editor")
        editor.findViewById<MultiPagesView>(R.id.text_multi_page).multiTabLayout!!.let { it.getTabAt(it.tabCount - 1)!!.select() }
        idle()
        fun find(v: View): View? = if (v is TextView && v.text == "Typewriter") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(editor.window.decorView)!!.performClick()
        assertEquals(listOf("in textanim_typewriter"), anims())
    }

    @Test
    fun aStickersAnimation() {
        StickerViewModel.get(editor).applyInfoSticker(ResourceItem().apply { name = "Star"; resourceId = "star"; path = "/res/star" })
        StickerViewModel.get(editor).setStickerDefaultTime()
        selectFromRow("sticker")
        click("sticker_anim")
        EditorFill.tapListItem(editor, R.id.sticker_anim_list_in, 1)
        assertEquals(listOf("in stickeranim_drop_in"), anims())
    }

    /** Pip layer shows each picture in picture's frame: the GIF's is its decoded file (native graphics, as a device's, decode only a file that is there). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pipLayerOnAGifPictureInPicture() {
        ctx.editor.addMediaToSubTrack(EditMedia(picked("wave.gif"), false), ImportParam(0))
        ctx.editor.addMediaToSubTrack(EditMedia(picked("beach.mp4"), true), ImportParam(0))
        selectFromRow("pip")
        click("type_cut_pip_layer")
        editor.findViewById<View>(R.id.icon_top).performClick()
        idle()
        val (gif, beach) = ctx.getNLEModel().tracks.filter { !it.mainTrack }.sortedBy { it.layer }.map { it.sortedSlots[0] }
        assertEquals(gif, ctx.selectedTrackSlot)
        assertTrue(gif.transformZ > beach.transformZ)
    }
}
