/*
 * Runs LocalMusicFragment against a fake media store. AudioProvider is registered under
 * MediaStore's authority and answers every query with rows the test fills in beforehand. Two rows
 * are added: one whose file exists and one whose path was never written. The list must show both.
 * Clicking the first row and then its use button must post the picked title and path on the
 * LiveDataBus key for adding audio, and the fragment must then be removed.
 */
package com.ss.ugc.android.editor.components.localmusic

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.model.SelectedMusicInfo
import com.ss.ugc.android.editor.core.utils.LiveDataBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** "Add music from a file": the media store's audio listed, one picked, its file handed on as the music to add. */
@RunWith(RobolectricTestRunner::class)
class LocalMusicFragmentTest {

    /**
     * Answers every query from the static rows, taking the cursor's columns from the caller's
     * projection, so each row's values must follow the fragment's column order; inserts, updates
     * and deletes change nothing.
     */
    class AudioProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection!!.map { it }.toTypedArray()).apply { rows.forEach { addRow(it) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        /**
         * Static, so the test can fill the rows before Robolectric creates the provider.
         */
        companion object {
            // _id, _data, title, artist, duration (the fragment's projection)
            val rows = mutableListOf<Array<Any?>>()
        }
    }

    @Test
    fun listsDeviceAudioAndPostsThePickedFile() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Only this song's file is written; "gone.mp3" below is listed in the store but has no
        // file.
        val song = File(activity.filesDir, "Music/theme.m4a").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)) }
        // The first row added is "Theme", and the test later clicks position 0 expecting it.
        AudioProvider.rows += arrayOf<Any?>(2L, song.path, "Theme", "Band", 5_000L)
        AudioProvider.rows += arrayOf<Any?>(1L, File(activity.filesDir, "gone.mp3").path, "Gone", null, 3_000L)
        // Registering under MediaStore.AUTHORITY sends the fragment's media store queries to
        // AudioProvider.
        Robolectric.setupContentProvider(AudioProvider::class.java, MediaStore.AUTHORITY)
        // A generated id gives the fragment a container that commitNow can add it into.
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val fragment = LocalMusicFragment()
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.musicRecyclerList)
        // The list fills after a load the test cannot await directly. Each of 50 rounds sleeps 20
        // ms and drains the looper until there are two items and a bound holder at position 0;
        // later rounds do nothing.
        repeat(50) { if (list.adapter!!.itemCount < 2 || list.findViewHolderForAdapterPosition(0) == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(2, list.adapter!!.itemCount)

        // The row is clicked first, then the use button inside the same holder.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_music_use).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The bus keeps its last posted value, so it can be read after the clicks: title "Theme"
        // with the song's path.
        val picked = LiveDataBus.getInstance().with("key_add_audio", SelectedMusicInfo::class.java).value
        assertEquals(SelectedMusicInfo("Theme", song.path), picked)
        assertFalse(fragment.isAdded)
    }
}
