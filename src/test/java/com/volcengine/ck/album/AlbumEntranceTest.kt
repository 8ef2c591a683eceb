/*
 * Runs the album picker end to end in Robolectric. A plain AppCompatActivity calls
 * AlbumEntrance.startChooseMedia, and the recorded intent launches LocalAlbumActivity. The picked
 * MediaItems are then read back from the album's result. MediaStoreFill supplies the rows before
 * each test. settle() has to follow every launch and click, because results are posted back to the
 * main looper from other threads. Views are found by resource-id name among shown views only, so
 * which grid cell an index means depends on the order the fill data produces.
 */
package com.volcengine.ck.album

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.ss.ugc.android.editor.components.base.album.AlbumExtractAudioFinishImpl
import com.volcengine.ck.album.api.ResultAlbumFinish
import com.volcengine.ck.album.base.AlbumConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The album as its callers open it: AlbumEntrance over a filled media store, the result back to the caller. */
@RunWith(RobolectricTestRunner::class)
class AlbumEntranceTest {
    /**
     * The launching activity; the intent it starts for a result opens the album.
     */
    private lateinit var caller: AppCompatActivity
    /**
     * The LocalAlbumActivity under test; its finishing state and result are read from it.
     */
    private lateinit var album: Activity

    @Before
    fun fill() {
        // Runs before every test, so each album opens over the same rows and files.
        MediaStoreFill.fill()
    }

    private fun open(config: AlbumConfig?) {
        caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Request code 7 is checked against the intent Robolectric recorded, which shows the
        // entrance launches for a result.
        AlbumEntrance.startChooseMedia(caller, 7, config)
        val request = shadowOf(caller).nextStartedActivityForResult
        assertEquals(7, request.requestCode)
        // visible() attaches the window, so isShown can be true for the views the lookups need.
        album = Robolectric.buildActivity(LocalAlbumActivity::class.java, request.intent).setup().visible().get()
        settle()
    }

    /** Lets the media store queries (io threads) and the main looper finish. */
    private fun settle() {
        // 15 rounds of 40 ms each, about 600 ms of real time, with the main looper drained after
        // every sleep.
        repeat(15) {
            Thread.sleep(40)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun views(id: String, root: View = album.window.decorView): List<View> {
        // Resolved by name through the album's resources at run time.
        val target = album.resources.getIdentifier(id, "id", album.packageName)
        val found = mutableListOf<View>()
        // Depth-first walk in child order, so the list follows the view tree and grid indexes
        // follow the cells' order.
        fun walk(v: View) {
            if (v.id == target && v.isShown) found += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return found
    }

    private fun click(v: View) {
        // Every click is followed by settle(), since selections and launches complete
        // asynchronously.
        v.performClick()
        settle()
    }

    /** The grid cells in order: videos (broken.mp4, beach.mp4), then photos (wave.gif, forest.png, sunset.jpg). */
    private fun cell(index: Int) = views("iv_thumbnail")[index].parent as View

    /**
     * The select indicator inside that cell, so tapping it selects rather than previews.
     */
    private fun selector(index: Int) = cell(index).findViewById<View>(R.id.fl_image_select_indicator)

    /**
     * Text of the first shown hint, the selection counter, for example "2 selected".
     */
    private fun hint() = (views("album_selector_hint").first() as TextView).text.toString()

    private fun resultItems(): List<MediaItem> {
        // A result exists only once the album finishes with RESULT_OK; the list extra is required,
        // hence the !!.
        assertTrue(album.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(album).resultCode)
        return shadowOf(album).resultIntent.getParcelableArrayListExtra(ResultAlbumFinish.KEY_SELECTED_MEDIA_LIST)!!
    }

    /**
     * Selecting index 1 and then index 2 picks beach.mp4 and then wave.gif, and the result keeps
     * that order.
     */
    @Test
    fun picksTwoItemsPreviewsOneAndReturnsThemToTheCaller() {
        open(null)
        click(selector(1))
        click(selector(2))
        assertEquals("2 selected", hint())
        // A tap on the video opens the preview, with its video page.
        click(cell(1))
        // The search is scoped to the preview root, so the grid's views are not counted.
        assertTrue(views("video_texture", album.findViewById(R.id.album_preview_root)).isNotEmpty())
        // last() takes the last shown sure_view in tree order.
        click(views("sure_view").last())
        assertEquals(listOf("beach.mp4", "wave.gif"), resultItems().map { it.name })
    }

    /**
     * Index 0 is broken.mp4, which has no metadata registered, so it is refused and the count
     * stays at 0.
     */
    @Test
    fun aVideoTheEngineCannotReadIsRefusedWithItsMessage() {
        open(AlbumConfig())
        click(selector(0))
        val toastView = ShadowToast.getLatestToast().view!!
        assertEquals("This material is not supported", (toastView.findViewById<TextView>(R.id.toast_tv)).text.toString())
        assertEquals("0 selected", hint())
    }

    /**
     * beach.mp4 is 4 s, under the 5_000 ms minimum, so it is refused with the duration message.
     * wave.gif then takes the single slot and forest.png cannot be added, leaving "1 selected".
     */
    @Test
    fun countAndDurationRulesHoldTheSelection() {
        open(AlbumConfig(maxSelectCount = 1, minDuration = 5_000))
        click(selector(1))
        val toastView = ShadowToast.getLatestToast().view!!
        assertEquals("Videos must be at least 5.0 s long", (toastView.findViewById<TextView>(R.id.toast_tv)).text.toString())
        click(selector(2))
        click(selector(3))
        assertEquals("1 selected", hint())
    }

    /**
     * With singleSelect and confirmDirectly, tapping the cell itself finishes the album with only
     * sunset.jpg (index 4).
     */
    @Test
    fun singleSelectConfirmsTheTappedItemAtOnce() {
        open(AlbumConfig(singleSelect = true, confirmDirectly = true))
        click(cell(4))
        assertEquals(listOf("sunset.jpg"), resultItems().map { it.name })
    }

    /**
     * In scene 1 the confirmation goes through sure_view_container instead of sure_view.
     */
    @Test
    fun extractVideoModeReturnsTheChosenVideo() {
        open(AlbumConfig(scene = 1))
        click(selector(1))
        click(views("sure_view_container").last())
        assertEquals(listOf("beach.mp4"), resultItems().map { it.name })
    }

    /**
     * With AlbumExtractAudioFinishImpl, confirming shows a dialog with its own text while the
     * album is already finishing.
     */
    @Test
    fun theEditorsAudioExtractionShowsItsOwnMessageWhileItRuns() {
        open(AlbumConfig(finishImpl = AlbumExtractAudioFinishImpl::class.java))
        click(selector(1))
        click(views("sure_view").last())
        assertEquals("提取音频中", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.functionTextView).text.toString())
        assertTrue(album.isFinishing)
    }
}
