/*
 * Splits a single 4000 ms clip once, then checks that the console bar's undo and redo buttons move
 * the main track between its one-slot and two-slot states. The editor context is fully set up
 * first: core init, workspace, surface and main track. Then the split is made, and only afterwards
 * is the bar view built and bound through ConsoleBarServiceImpl, so the buttons start from a
 * history that already holds the split. Each click is followed by draining the main looper before
 * the model is read.
 */
package com.ss.ugc.android.editor.components.base.console

import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.SurfaceView
import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.console.view.DefaultConsoleBarView
import com.ss.ugc.android.editor.components.base.impl.ConsoleBarServiceImpl
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.EditorCoreInitializer
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.event.SelectedTrackSlotEvent
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.setVariable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/** The console bar's undo/redo buttons over a split, through the console bar service. */
@RunWith(RobolectricTestRunner::class)
class ConsoleBarTest {
    @Test
    fun undoAndRedoASplit() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        EditorCoreInitializer.instance.init(activity)
        val ctx = ContextProvider.get(activity)
        ctx.init(File(activity.filesDir, "workspace").path, SurfaceView(activity))
        val file = File(activity.filesDir, "a.mp4").apply { writeBytes(ByteArray(2048)) }
        // Robolectric's retriever reads no file, so the clip's 4000 ms length comes only from the
        // metadata registered for this path.
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000")
        ctx.editor.initMainTrack(listOf(EditMedia(file.path, true)))
        val track = ctx.getNLEModel().mainTrack
        // Selects the track's only slot through the context variable before the split is made.
        ctx.setVariable("selected_track_slot_event", SelectedTrackSlotEvent(track, track.sortedSlots[0]))
        // 1000 ms lies inside the 4000 ms clip, so the split leaves two slots, the count that redo
        // later brings back.
        ctx.player.seek(1000)
        assertTrue(ctx.editor.splitVideo(CommitLevel.DONE))

        val barView = DefaultConsoleBarView(activity)
        activity.setContentView(barView)
        ConsoleBarServiceImpl().init(activity, barView)
        val undo = barView.findViewById<android.view.View>(R.id.iv_editor_undo)
        val redo = barView.findViewById<android.view.View>(R.id.iv_editor_redo)

        undo.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Undo brings the track back to its one unsplit slot and leaves a redo available.
        assertEquals(1, ctx.getNLEModel().mainTrack.sortedSlots.size)
        assertTrue(redo.isEnabled)

        redo.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Redo restores both halves; with nothing left to redo, the redo button is disabled again.
        assertEquals(2, ctx.getNLEModel().mainTrack.sortedSlots.size)
        assertFalse(redo.isEnabled)
    }
}
