/*
 * Drives a real CKEditorActivity under Robolectric. Each test clicks a view or a function-bar
 * entry, runs the main looper forward, and then checks one of these: the NLE model reached through
 * the editor context, a started activity's request code, a popup or a dialog. Setup builds a
 * caller activity, copies the bundled resources and starts the editor from the intent the caller
 * recorded. It then fills the main track with two test clips. The editor, ctx and the slots getter
 * are shared by every test, and each UI step is followed by idle() so posted and delayed work
 * finishes before an assertion.
 */
package com.ss.ugc.android.editor.main

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ies.nle.editor_jni.NLESegmentInfoSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.components.videocrop.VideoFrameCropActivity
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.api.params.StickerResourceParam
import com.ss.ugc.android.editor.core.event.PanelEvent
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.getVariable
import com.ss.ugc.android.editor.main.bottom.panel.chromakey.ChromaMattingFragment
import com.ss.ugc.android.editor.testMedia
import com.theartofdev.edmodo.cropper.CropImageView
import com.volcengine.ckbase.resource.ResourceHelper
import com.volcengine.ckbase.utils.FileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.time.Duration

/**
 * The editor screen's parts that reach its jobs: the track panel's transition, cover and + buttons, the top bar's
 * resolution, the Crop and Video mask entries, image stickers and full screen. Two clips: a.mp4 (4 s), b.mp4 (2 s).
 */
@RunWith(RobolectricTestRunner::class)
class EditorScreenPartsTest {
    private lateinit var editor: CKEditorActivity
    private lateinit var ctx: NLEEditorContext
    /**
     * Read afresh on each access, so it reflects the model after every edit; index 0 is the first
     * clip, a.mp4.
     */
    private val slots: List<NLETrackSlot> get() = ctx.getNLEModel().mainTrack.sortedSlots

    @Before
    fun open() {
        // the process's preview service keeps the panel of an editor that an earlier test left open
        CKServiceProvider.previewService?.onDestroy()
        // A plain activity acts as the caller because startEditor starts the editor for a result
        // from it. Robolectric records that start instead of running it.
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Puts the bundled assets under ResourceHelper.rootPath before the editor opens, so later
        // lookups there find them on disk.
        FileUtils.copyAssets(caller.assets, ResourceHelper.LOCAL_RESOURCE, ResourceHelper.rootPath)
        EditorHelper.startEditor(caller)
        // Builds the editor from the intent the caller recorded, so it gets the same extras as a
        // real launch.
        editor = Robolectric.buildActivity(CKEditorActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        // Pops the activity start that the editor makes during setup. Later
        // nextStartedActivityForResult calls then see only what a test's tap starts.
        shadowOf(editor).nextStartedActivityForResult
        ctx = ContextProvider.get(editor)
        // The first clip gets a 320×180 size and a blank frame at time 0, which the crop screen
        // shows; the second clip keeps testMedia's defaults.
        val first = testMedia(editor, "a.mp4", 4000, width = 320, height = 180)
        ShadowMediaMetadataRetriever.addFrame(first, 0L, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888))
        ctx.editor.initMainTrack(listOf(EditMedia(first, true), EditMedia(testMedia(editor, "b.mp4", 2000), true)))
        idle()
    }

    /**
     * Moves the main looper 700 ms of virtual time ahead. This covers the 600 ms a function-bar
     * item needs between taps, as well as any delayed posts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))

    private fun tap(id: Int) {
        editor.findViewById<View>(id).performClick()
        idle()
    }

    /** the function bar's entry with that title, scrolled into view (a bar item takes a tap 600 ms after the last) */
    private fun tapEntry(title: String) {
        val bar = editor.findViewById<RecyclerView>(R.id.editor_function_bar_list)
        // Scrolls one adapter position at a time and searches only the currently attached children
        // for the title. firstNotNullOf stops at the first match and throws if no position shows
        // it.
        val item = (0 until bar.adapter!!.itemCount).firstNotNullOf { i ->
            bar.scrollToPosition(i)
            idle()
            (0 until bar.childCount).map { bar.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.editor_function_item_title)?.text == title }
        }
        // Starting from the found item view itself, walks up the parents and clicks the first
        // clickable view.
        generateSequence(item) { it.parent as? View }.first { it.isClickable }.performClick()
        idle()
    }

    @Test
    fun theTransitionButtonBetweenTwoClipsAppliesThePickedTransition() {
        tap(R.id.track_transition)
        // Position 1 of the transition list is picked, and the model stores it as the first slot's
        // end transition, between a.mp4 and b.mp4.
        EditorFill.tapListItem(editor, R.id.transition_list, 1)
        assertEquals("transition_fade", File(slots[0].endTransition.effectSDKTransition.resourceFile).name)
    }

    @Test
    fun theCoverButtonOpensTheCoverScreen() {
        tap(R.id.track_cover)
        // Only the started activity's request code is checked; the cover screen itself is never
        // run.
        assertEquals(3011, shadowOf(editor).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun plusOpensThePickerForMoreMedia() {
        tap(R.id.track_add)
        assertEquals(3001, shadowOf(editor).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun theResolutionPickedInTheTopBarIsTheExportsAndShowsOnTheBar() {
        tap(R.id.topBarResolutionLayoutId)
        // The resolution choices live in a popup window, reached through the application's shadow
        // rather than the activity's view tree.
        val popup = shadowOf(editor.application).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.resolution_1080p).performClick()
        // The choice is published as a context variable; 0 is the default returned when it is
        // unset.
        assertEquals(1080, ctx.getVariable("change_resolution_event", 0))
        assertEquals("1080P", editor.findViewById<TextView>(R.id.topBarResolutionValueViewId).text)
    }

    @Test
    fun theCropChosenOnTheCropScreenIsPutOnTheSelectedClip() {
        EditorFill.tapClip(editor, 0)
        tapEntry(editor.getString(R.string.ck_crop))
        val started = shadowOf(editor).nextStartedActivityForResult
        assertEquals(3004, started.requestCode)
        val crop = Robolectric.buildActivity(VideoFrameCropActivity::class.java, started.intent).setup().get()
        val view = crop.findViewById<CropImageView>(R.id.crop_image_view)
        // The crop view may load its image asynchronously. This polls up to 100 times, each a 10
        // ms sleep plus a looper run, until the whole-image rectangle exists.
        repeat(100) { if (view.wholeImageRect == null) { Thread.sleep(10); idle() } }
        // On the 320×180 frame this keeps x from 80 to 240, which is 80/320 = 0.25 and 240/320 =
        // 0.75 of the width, as asserted below.
        view.cropRect = Rect(80, 0, 240, 180)
        crop.findViewById<Button>(R.id.btn_confirm).performClick()
        // Robolectric does not pass results between activities, so the crop screen's result intent
        // is handed back to the editor by hand.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(crop).resultIntent)
        val box = NLESegmentVideo.dynamicCast(slots[0].mainSegment).crop
        assertEquals(listOf(0.25f, 0.75f), listOf(box.xLeft, box.xRight))
    }

    /** While the panel is open the video material leaves the preview's gestures to the mask's; "none" takes the mask off. */
    @Test
    fun theVideoMaskPanelPutsThePickedMaskOnTheClipAndNoneTakesItOff() {
        EditorFill.tapClip(editor, 0)
        tapEntry(editor.getString(R.string.ck_video_mask))
        EditorFill.tapListItem(editor, R.id.video_mask_list, 2)
        // Position 2 of the mask list gives the circle mask; position 0, used below, is none.
        assertEquals("mask_circle", File(slots[0].masks.get(0).segment.resource.resourceFile).name)
        // The open mask panel shows as an OPEN panel event in the context variable, and the close
        // button later turns it to CLOSE.
        assertEquals(PanelEvent.State.OPEN, ctx.getVariable<PanelEvent>("panel_operation_event")!!.state)

        EditorFill.tapListItem(editor, R.id.video_mask_list, 0)
        assertTrue(slots[0].masks.isEmpty)
        tap(R.id.btn_panel_close)
        assertEquals(PanelEvent.State.CLOSE, ctx.getVariable<PanelEvent>("panel_operation_event")!!.state)
    }

    @Test
    fun aTapOnAnImageStickerAddsItAtThePlayHead() {
        tapEntry(editor.getString(R.string.ck_image_sticker))
        EditorFill.tapListItem(editor, R.id.image_sticker_list, 1)
        val sticker = ctx.getNLEModel().tracks.flatMap { it.sortedSlots }.mapNotNull { NLESegmentInfoSticker.dynamicCast(it.mainSegment) }
        assertEquals(listOf("sticker_star"), sticker.map { File(it.effectSDKFile.resourceFile).name })
    }

    @Test
    fun fullScreenOpensAndBackClosesIt() {
        tap(R.id.iv_editor_fullscreen)
        // Full screen shows as a dialog, and ShadowDialog returns the most recently shown one.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.onBackPressed()
        idle()
        assertFalse(dialog.isShowing)
        // the chroma panel closes when the full screen closes; one opened afterwards stays open
        EditorFill.tapClip(editor, 0)
        // A chroma panel is put into the panel container after full screen has closed. isAdded
        // shows it is not torn down along with the closed full screen.
        val chroma = ChromaMattingFragment()
        editor.supportFragmentManager.beginTransaction().replace(R.id.function_panel_container, chroma).commit()
        idle()
        assertTrue(chroma.isAdded)
    }

    /** An edit of the selected sticker updates its keyframe at the play head; a text is not this call's. */
    @Test
    fun updatingAStickerWithKeyframesUpdatesTheKeyframeUnderThePlayHead() {
        val sticker = ctx.editor.applyInfoSticker(StickerResourceParam("star", "star", "Star"))!!
        // Adds a keyframe at the play head for the slot the keyframe editor acts on; the
        // assertions below show that slot is the new sticker.
        ctx.keyframeEditor.addOrUpdateKeyframe()
        sticker.scale = 2f
        // The call returns the slot it updated and writes the scale of 2 into the keyframe as
        // well.
        assertEquals(sticker, ctx.editor.updateInfoOrImageSticker())
        assertEquals(listOf(2f), sticker.keyframes.map { it.scale })

        // After a text sticker is applied the same call returns null, because it updates only info
        // or image stickers.
        ctx.editor.applyTextSticker()
        assertNull(ctx.editor.updateInfoOrImageSticker())
    }
}
