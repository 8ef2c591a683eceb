/*
 * Drives the editor activity end to end under Robolectric: a plain caller starts it through
 * EditorHelper, a recorder's result starts it with a clip, and the application's start is checked
 * for a copied font. Each test builds an activity from the intent the previous one recorded as
 * started for result, so each intent must be read off the shadow before the next activity is
 * built. Results travel back through the shadow's result code and intent. Media lengths and sizes
 * come from Robolectric's retriever shadow, keyed by file path.
 */
package com.ss.ugc.android.editor.main

import android.app.Activity
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.dalrivio.verecorder.record.RecorderFill
import com.dalrivio.verecorder.record.preview.PreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/** The editor opened by a caller (EditorHelper, request 20001), its export handed back as extra_compile_video_path. */
@RunWith(RobolectricTestRunner::class)
class EditorHostTest {

    @Test
    fun callerOpensTheEditorAndGetsTheExport() {
        // setup() takes the caller through create, start and resume, so it can start activities
        // for result.
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        EditorHelper.startEditor(caller)
        // Reads the latest started-for-result intent off the caller's shadow; if nothing was
        // started this is null and the next line fails.
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(20001, started.requestCode)
        // Building from the caller's own intent carries its extras into the editor as a real start
        // would.
        val editor = Robolectric.buildActivity(CKEditorActivity::class.java, started.intent).setup().get()
        // with no draft the editor asks the picker for its first media (3000)
        assertEquals(3000, shadowOf(editor).nextStartedActivityForResult.requestCode)

        // 2048 counting bytes: only a non-empty file, whose length and size the shadow supplies
        // below.
        val clip = File(editor.filesDir, "a.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // The retriever shadow answers by path, so the same path string must be used when the clip
        // is imported.
        ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280")
        ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720")
        // Imports the clip straight onto the main track, without a picker result.
        ContextProvider.get(editor).editor.initMainTrack(listOf(EditMedia(clip.path, true)))

        // Export finishes off the main thread, so the loop below polls for the activity to finish.
        editor.findViewById<View>(R.id.editor_export).performClick()
        // Up to 300 rounds of a 10 ms sleep plus a drain of the main looper, about 3 s; once the
        // editor is finishing, the remaining rounds do nothing.
        repeat(300) { if (!editor.isFinishing) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        // If export never finished, no result is set and this fails.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // The export's path comes back under this extra; !! fails the test if it is absent.
        val path = shadowOf(editor).resultIntent.getStringExtra("extra_compile_video_path")!!
        assertTrue(File(path).length() > 0)
    }

    @Test
    fun aRecordedClipOpensInTheEditorOnTheMainTrack() {
        // After receiveResult below, the test expects the caller's next started-for-result
        // activity to be the editor, so RecordCaller's result handling must start it.
        val caller = Robolectric.buildActivity(RecordCaller::class.java).setup().get()
        PreviewActivity.startPreviewActivity(caller, null)
        val request = shadowOf(caller).nextStartedActivityForResult
        // visible() attaches the window so the record button takes clicks.
        val recorder = Robolectric.buildActivity(PreviewActivity::class.java, request.intent).setup().visible()
        val record = recorder.get().findViewById<View>(com.dalrivio.verecorder.R.id.fl_record)
        record.performClick()
        // Between the two clicks 2000 ms of recording elapse; that 2000 becomes the 2_000_000 µs
        // slot end asserted below.
        RecorderFill.elapse(2000)
        record.performClick()
        // Hands the recorder's result code and intent to the caller as if the recorder had
        // finished.
        shadowOf(caller).receiveResult(request.intent, shadowOf(recorder.get()).resultCode, shadowOf(recorder.get()).resultIntent)
        // Takes the recorder through the rest of its lifecycle before the editor is opened.
        recorder.pause().stop().destroy()

        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(20001, started.requestCode)
        val editor = Robolectric.buildActivity(CKEditorActivity::class.java, started.intent).setup().get()
        // the clip, not the picker: it lies on the main track with the length it was recorded for
        assertNull(shadowOf(editor).nextStartedActivityForResult)
        // Slot times are in microseconds: a 2000 ms recording spans 0 to 2_000_000.
        val slots = ContextProvider.get(editor).mainTrack!!.sortedSlots
        assertEquals(listOf(0L to 2_000_000L), slots.map { it.startTime to it.endTime })
    }

    @Test
    fun theAppStartCopiesTheDefaultFont() {
        // the editor's init (at the app's start) leaves the texts' default font in the app's files, whole
        val app = RuntimeEnvironment.getApplication()
        // The copy is expected under filesDir/font, next to the app's other files.
        val font = File(app.filesDir, "font/NotoSansSC-Regular.otf")
        // Here, whole means the same byte count as the bundled asset.
        assertEquals(app.assets.open("NotoSansSC-Regular.otf").use { it.readBytes().size }.toLong(), font.length())
    }
}
