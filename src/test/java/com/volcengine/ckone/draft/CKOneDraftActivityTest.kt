/*
 * Saves two drafts through DraftSteps, from a 4000 ms clip and a 2000 ms clip, and grants storage.
 * It then drives CKOneDraftActivity under Robolectric to check four things: the list, the editor
 * launch for a draft, deletion after the confirm dialog, and the dropping of a draft whose clip
 * file is gone. The list fills asynchronously, so every check waits with settle first. Rows are
 * then checked by adapter position.
 */
package com.volcengine.ckone.draft

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.ugc.android.editor.core.EditorCoreInitializer
import com.ss.ugc.android.editor.main.CKEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The drafts screen over drafts that the editor core saved: list, open, delete after the confirm dialog. */
@RunWith(RobolectricTestRunner::class)
class CKOneDraftActivityTest {
    private val dir = RuntimeEnvironment.getApplication().filesDir

    private fun open(): Pair<CKOneDraftActivity, RecyclerView> {
        EditorCoreInitializer.instance.draftDir = null // this test's files dir, not an earlier test's
        DraftSteps.save(File(dir, "long.mp4").path, 4000)
        DraftSteps.save(File(dir, "short.mp4").path, 2000)
        DraftSteps.grant()
        val activity = Robolectric.buildActivity(CKOneDraftActivity::class.java).setup().visible().get()
        return activity to activity.findViewById(R.id.ckone_draft_list_view)
    }

    /**
     * Polls up to 200 rounds. Each round advances the main looper clock by 20 ms, then sleeps 10
     * ms of real time for background loading. It stops once both the adapter count and the
     * laid-out children equal count. If that never happens, the final assertion on the adapter
     * count fails.
     */
    private fun settle(list: RecyclerView, count: Int) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (list.adapter!!.itemCount == count && list.childCount == count) return
            Thread.sleep(10)
        }
        assertEquals(count, list.adapter!!.itemCount)
    }

    private fun row(list: RecyclerView, i: Int): View {
        // Advances the looper 50 ms so the row is bound and laid out before its view holder is
        // looked up. The non-null assertion makes a row that is not laid out fail here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun duration(list: RecyclerView, i: Int) = row(list, i).findViewById<TextView>(R.id.ckone_draft_item_duration).text.toString()

    @Test
    fun listsOpensAndDeletesAfterConfirm() {
        val (activity, list) = open()
        settle(list, 2)
        // Row 0 shows 00:02 and row 1 shows 00:04, so the 2000 ms draft comes first.
        assertEquals(listOf("00:02", "00:04"), listOf(duration(list, 0), duration(list, 1)))
        row(list, 1).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CKEditorActivity::class.java.name, started.intent.component!!.className)
        // Opening a draft starts CKEditorActivity for a result with request code 20001.
        assertEquals(20001, started.requestCode)

        // Tapping this button, then row 0, then delete and confirm, leaves only the 00:04 draft,
        // so the draft in row 0 is the one removed.
        activity.findViewById<TextView>(R.id.ckone_info_optimize_button).performClick()
        row(list, 0).performClick()
        activity.findViewById<TextView>(R.id.ckone_draft_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.ck_common_dialog_confirm).performClick()
        settle(list, 1)
        assertEquals("00:04", duration(list, 0))
        // A fresh activity also lists one draft, which shows the deletion reached the stored
        // drafts and not just the adapter.
        val reopened = Robolectric.buildActivity(CKOneDraftActivity::class.java).setup().visible().get()
        settle(reopened.findViewById(R.id.ckone_draft_list_view), 1)
    }

    @Test
    fun aDraftWhoseClipIsGoneIsDroppedNotOpened() {
        val (activity, list) = open()
        settle(list, 2)
        // Deleting short.mp4 after the list has loaded leaves row 0's draft pointing at a missing
        // file. Tapping it shows the not-exist toast, starts no activity and drops the list to one
        // row.
        File(dir, "short.mp4").delete()
        row(list, 0).performClick()
        assertEquals(activity.getString(R.string.ck_editor_draft_not_exise_tip), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
        settle(list, 1)
    }
}
