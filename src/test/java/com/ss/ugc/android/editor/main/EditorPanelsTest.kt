/*
 * Checks that the function bar's view model and the track panel's rows agree on one clip: bar
 * entries open rows, row taps select slots, and the bar's current item follows the selection.
 * Setup starts the editor through EditorHelper and imports the clip directly. Bar taps go through
 * click, which finds an entry by type in the bar's current list, and row taps go through tapRow.
 * Every step drains the main looper so LiveData and panel updates land before the next assertion.
 */
package com.ss.ugc.android.editor.main

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.viewmodel.StickerViewModel
import com.ss.ugc.android.editor.bottom.mvi.FunctionBarViewModel
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.components.base.resourceview.ResourceListView
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.api.params.ImportParam
import com.ss.ugc.android.editor.core.api.params.TextStyleInfo
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.main.bottom.panel.videoeffect.VideoEffectViewModel
import com.ss.ugc.android.editor.testMedia
import com.ss.ugc.android.editor.track.fuctiontrack.videoEffect.EffectApplyType
import com.ss.ugc.android.editor.track.viewmodels.CKTrackPanelViewModel
import com.volcengine.ckbase.resource.ResourceHelper
import com.volcengine.ckbase.utils.FileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The editor screen's track panel under the function bar (an entry shows its rows, a tap on a row selects there) and
 * its video effects, on one 4 s clip; taps on the bar go through its view model, taps on rows through the panel.
 */
@RunWith(RobolectricTestRunner::class)
class EditorPanelsTest {
    private lateinit var editor: CKEditorActivity
    private lateinit var ctx: NLEEditorContext
    /**
     * A getter, evaluated on each use, so it needs open() to have set editor first.
     */
    private val bar get() = FunctionBarViewModel.get(editor)

    @Before
    fun open() {
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        EditorHelper.startEditor(caller)
        editor = Robolectric.buildActivity(CKEditorActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        ctx = ContextProvider.get(editor)
        // The 4000 gives the 4 s clip whose length the effect times below depend on.
        ctx.editor.initMainTrack(listOf(EditMedia(testMedia(editor, "a.mp4", 4000), true)))
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** a tap on the entry of that type in the bar's list */
    private fun click(type: String) {
        // Reads the bar's current list; !! fails if the bar has published none.
        val items = bar.listState.value!!.items
        // If no entry has that type, first throws, so a missing entry fails the test.
        bar.onItemClicked(items.indexOfFirst { it.type == type }, items.first { it.type == type })
        idle()
    }

    /** the kinds of the sub-track rows the panel shows */
    private fun rows() = ViewModelProvider(editor)[CKTrackPanelViewModel::class.java].subTrackList.value.orEmpty().map { it.trackType }

    private fun tapRow(row: Int) {
        // Every row tap passes the same 1000, then drains the looper so the selection reaches the
        // bar.
        EditorFill.tapRow(editor, row, 1000)
        idle()
    }

    @Test
    fun aPictureInPictureSelectedFromItsRowGoesToTheTop() {
        val pip = EditMedia(testMedia(editor, "b.mp4", 3000), true)
        ctx.editor.addMediaToSubTrack(pip, ImportParam(0))
        // Two adds on ImportParam(0) give two picture-in-picture tracks, shown as two video rows.
        ctx.editor.addMediaToSubTrack(pip, ImportParam(0))
        click("pip")
        assertEquals(listOf(NLETrackType.VIDEO, NLETrackType.VIDEO), rows())
        tapRow(0)
        // Sorted by layer, lower is row 0's slot; the destructuring needs at least two sub tracks.
        val (lower, upper) = ctx.getNLEModel().tracks.filter { !it.mainTrack }.sortedBy { it.layer }.map { it.sortedSlots[0] }
        assertEquals(lower, ctx.selectedTrackSlot)
        assertEquals("type_pip_selected", bar.currentItem?.type)
        click("type_cut_pip_layer")
        // icon_top moves the selected clip above the other, so its transformZ ends up larger.
        editor.findViewById<View>(R.id.icon_top).performClick()
        idle()
        assertTrue(lower.transformZ > upper.transformZ)
        // deleting a selected picture-in-picture clears the track panel's selection too
        tapRow(0)
        click("type_cut_delete")
        // The track controller's selection must be cleared along with the model's.
        assertNull(multiTrack().curSelectState?.slot)
    }

    @Test
    fun aTextAndAStickerSelectedFromTheirRows() {
        val stickers = StickerViewModel.get(editor)
        ctx.editor.applyTextSticker(TextStyleInfo(text = "Hi"), null, null, null)
        stickers.setStickerDefaultTime()
        stickers.applyInfoSticker(ResourceItem().apply { name = "Star"; resourceId = "star"; path = "/res/star" })
        stickers.setStickerDefaultTime()
        // Deselects so the bar is back at its root before the text entry is chosen.
        multiTrack().unSelectSlot()
        idle()
        click("text_sticker")
        // A text sticker's row is of type STICKER.
        assertEquals(listOf(NLETrackType.STICKER), rows())
        tapRow(0)
        assertEquals("text_sticker_selected", bar.currentItem?.type)
        assertEquals("Hi", NLESegmentTextSticker.dynamicCast(ctx.selectedTrackSlot!!.mainSegment).content)
        // the selection's menu keeps the text rows; the root list shows the audio rows (none here)
        multiTrack().unSelectSlot()
        idle()
        assertEquals("text_sticker", bar.currentItem?.type)
        assertEquals(1, rows().size)
        // Back returns the bar from the text menu to its root list.
        editor.onBackPressed()
        idle()
        assertEquals(emptyList<NLETrackType>(), rows())
        click("sticker")
        tapRow(0)
        // Selecting a sticker row opens a menu whose parent is the sticker entry.
        assertEquals("sticker", bar.currentItem?.parentType)
        assertEquals(NLEResType.INFO_STICKER, ctx.selectedTrackSlot!!.mainSegment.type)
    }

    @Test
    fun aVideoEffectAddedSelectedFromItsRowAndDeleted() {
        // Copies the bundled resources into the resource root so the effect list has items.
        FileUtils.copyAssets(editor.assets, ResourceHelper.LOCAL_RESOURCE, ResourceHelper.rootPath)
        click("video_effect")
        click("type_function_sub_video_effect")
        editor.findViewById<ResourceListView>(R.id.video_effect_list).recyclerView!!
            .findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        // Back closes the effect list, so the panel shows the effect row.
        editor.onBackPressed()
        idle()
        assertEquals(listOf(NLETrackType.EFFECT), rows())
        tapRow(0)
        assertEquals("type_video_effect_select", bar.currentItem?.type)
        assertEquals("Glow", ctx.selectedTrackSlot!!.mainSegment.resource.resourceName)
        click("video_effect_delete")
        // Deleting the only effect removes its track as well as the selection.
        assertTrue(ctx.getNLEModel().tracks.none { it.trackType == NLETrackType.EFFECT })
        assertNull(ctx.selectedTrackSlot)
        assertEquals("video_effect", bar.currentItem?.type)
    }

    private fun multiTrack() = CKServiceProvider.trackService!!.multiTrackController!!

    /** Overlapping effects lie on separate rows; a copy follows its effect; applied to the main video it is still selected from its row; replace. */
    @Test
    fun effectRowsCopyApplyAndReplace() {
        val effects = VideoEffectViewModel.get(editor)
        val shake = ResourceItem().apply { name = "Shake"; resourceId = "shake"; path = "/res/shake" }
        val first = effects.add(shake)
        val second = effects.add(shake)
        // Both adds take the same time range and overlap, so the second lands on layer 1.
        assertEquals(listOf(0, 1), listOf(first.layer, second.layer))
        multiTrack().selectSlot(first)
        // The copy keeps the 3 s length and starts where the original ends: 3_000_000 to 6_000_000
        // µs on layer 0.
        assertTrue(effects.copy())
        val copy = ctx.getNLEModel().tracks.first { it.trackType == NLETrackType.EFFECT }.sortedSlots.last()
        assertEquals(listOf(3_000_000L, 6_000_000L, 0L), listOf(copy.startTime, copy.endTime, copy.layer.toLong()))

        val main = effects.applyItems().first { it.applyType == EffectApplyType.APPLY_TYPE_MAIN }
        // Applying to the main video puts the first effect on the main track's videoEffects.
        assertTrue(effects.applyTo(main))
        assertEquals(listOf(first), ctx.getNLEModel().mainTrack.videoEffects)
        assertEquals(main, effects.appliedItem())
        // unselected, the bar is back at the effects' list and its rows
        multiTrack().unSelectSlot()
        idle()
        // Row 0 still yields the first effect, now held by the main track.
        tapRow(0)
        assertEquals(first, ctx.selectedTrackSlot)
        assertEquals("type_video_effect_select", bar.currentItem?.type)
        // Replace swaps the resource on the same slot rather than adding a new one.
        effects.replace(first, ResourceItem().apply { name = "Glow"; resourceId = "glow"; path = "/res/glow" })
        assertEquals("/res/glow", first.mainSegment.resource.resourceFile)
    }
}
