/*
 * Opens the full editor activity through EditorHelper, loads one generated 3 s clip onto its main
 * track, and drives the game-play panel through view clicks. It then checks the slot's extras and
 * video file. The local play() helper repeats one UI path per step: close any open panel, tap a
 * clip, open the game-play entry from the function bar, then tap a list item once its view holder
 * exists. The list and the compiled file appear off the main thread, so waitFor() polls with
 * sleeps and looper drains. scrollAndClick() and click() find controls by their visible label.
 */
package com.volcengine.ck.editor.gameplay

import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.resourceview.ResourceListView
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.main.CKEditorActivity
import com.ss.ugc.android.editor.main.EditorFill
import com.ss.ugc.android.editor.main.EditorHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.time.Duration

/**
 * The editor's game-play panel (its function-bar entry, GamePlayFragment): silky slow motion on the selected clip, then
 * None on both halves of its split.
 */
@RunWith(RobolectricTestRunner::class)
class GamePlayPanelTest {

    @Test
    fun silkySlowMotionFromThePanelPutsTheCompiledFileOnTheClipAndNoneTakesItOffBothHalvesOfASplit() {
        // A plain caller activity; startEditor records the editor intent on it.
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        EditorHelper.startEditor(caller)
        // The editor is built from that recorded intent, so it starts with whatever extras
        // startEditor set.
        val editor = Robolectric.buildActivity(CKEditorActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        val clip = File(editor.filesDir, "a.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // Robolectric reports 3000 ms and 1280 x 720 for this path; the split further down falls
        // at its midpoint.
        ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280")
        ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720")
        val ctx = ContextProvider.get(editor)
        // The clip goes onto the main track only after the editor is set up, and idle() then lets
        // the UI catch up.
        ctx.editor.initMainTrack(listOf(EditMedia(clip.path, true)))
        idle()
        // the panel closed, the clip selected, the function bar's game-play entry scrolled into view and tapped, then an item of the
        // panel's list (the none item, then Silky slow motion; the list is built off the main thread)
        fun play(clipIndex: Int, item: Int) {
            // Closes a panel left open by an earlier step; when the button is missing or hidden,
            // nothing happens.
            editor.findViewById<View>(R.id.btn_panel_close)?.takeIf { it.isShown }?.performClick()
            EditorFill.tapClip(editor, clipIndex)
            // idleFor moves the main looper's clock ahead by a second, so delayed posts run as
            // well as ready ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // The entry is found by its label, scrolling the function bar when it is not on screen
            // yet.
            assertTrue(scrollAndClick(editor.window.decorView, editor.getString(R.string.ck_panel_game_play)))
            idle()
            val list = editor.findViewById<ResourceListView>(R.id.rv_game_play_list)!!.recyclerView!!
            // The list fills asynchronously, so this waits until a holder for the wanted position
            // exists.
            waitFor { list.findViewHolderForAdapterPosition(item) != null }
            list.findViewHolderForAdapterPosition(item)!!.itemView.performClick()
        }
        // Item 1 on clip 0: silky slow motion.
        play(0, 1)
        val slot = ctx.getNLEModel().mainTrack.sortedSlots[0]
        // The extra appears only once processing finishes, so it is polled.
        waitFor { slot.hasExtra("processor_game_play_type") }
        // the item shows its icon (the shipped ic_silky_speed_game.gif)
        val icon = editor.findViewById<ResourceListView>(R.id.rv_game_play_list)!!.recyclerView!!
            .findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ImageView>(R.id.resview_item_image)!!
        waitFor { icon.drawable != null }
        // waitFor never fails by itself, so this assert is what catches a drawable that never
        // arrived.
        assertNotNull(icon.drawable)

        assertEquals("SILKY_SPEED", slot.getExtra("processor_game_play_type"))
        // dynamicCast gives the main segment as a video segment, so its file path can be read.
        val compiled = NLESegmentVideo.dynamicCast(slot.mainSegment).avFile.resourceFile
        // The path is the assertion message, so a failure shows which file was on the clip.
        assertTrue(compiled, compiled.contains("/game_play/silky_speed_cache/") && File(compiled).length() > 0)

        // split at 1.5 s from the bar: the split-off half gets its own origin, so None gives each half back its file
        editor.findViewById<View>(R.id.btn_panel_close).performClick()
        // 1500 ms is the middle of the 3 s clip, so the split leaves two 1.5 s halves.
        ctx.player.seek(1500)
        idle()
        assertTrue(scrollAndClick(editor.window.decorView, editor.getString(R.string.ck_split)))
        // Item 0, None, on each half in turn; play() reselects each clip by its index.
        play(0, 0)
        play(1, 0)
        idle()
        val files = ctx.getNLEModel().mainTrack.sortedSlots.map { NLESegmentVideo.dynamicCast(it.mainSegment).avFile.resourceFile }
        // Both halves point back at the original clip file.
        assertEquals(listOf(clip.path, clip.path), files)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 500 rounds of 10 ms, about 5 s. It returns without failing if done() never holds, so
     * the caller's next check has to catch that.
     */
    private fun waitFor(done: () -> Boolean) = repeat(500) { if (!done()) { Thread.sleep(10); idle() } }

    /**
     * Tries a direct hit first. Otherwise it steps each shown RecyclerView through every adapter
     * position and stops at the first click that lands.
     */
    private fun scrollAndClick(root: View, text: String): Boolean {
        if (click(root, text)) return true
        val lists = mutableListOf<RecyclerView>()
        fun collect(v: View) {
            if (v is RecyclerView && v.isShown) lists += v
            if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(root)
        return lists.any { list ->
            (0 until (list.adapter?.itemCount ?: 0)).any { list.scrollToPosition(it); idle(); click(list, text) }
        }
    }

    /**
     * Depth-first search for a shown TextView with exactly this text. The click goes to the
     * nearest clickable view from it upward, and false comes back if there is none.
     */
    private fun click(view: View, text: String): Boolean {
        if (view is TextView && view.text.toString() == text && view.isShown) {
            var v: View? = view
            while (v != null && !v.isClickable) v = v.parent as? View
            return v?.performClick() ?: false
        }
        return view is ViewGroup && (0 until view.childCount).any { click(view.getChildAt(it), text) }
    }
}
