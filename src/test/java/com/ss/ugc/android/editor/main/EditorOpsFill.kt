package com.ss.ugc.android.editor.main

import android.app.Activity
import android.app.Application
import android.content.ContentUris
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentInfoSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.components.base.utils.getExtractAudioFullPath
import com.ss.ugc.android.editor.components.base.utils.getMd5
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.main.EditorFill.givenLength
import com.ss.ugc.android.editor.preview.PreviewPanelViewModel
import com.ss.ugc.android.editor.preview.gesture.CommonGestureLayout
import com.volcengine.ckbase.resource.ResourceHelper
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.io.File
import kotlin.math.PI
import kotlin.math.sin

/**
 * What the editor's clip and audio steps (steps/editor-ops.steps) need beyond EditorFill: what the engine reads from
 * beach.mp4, the device's microphone, the sound effects' lengths, and a person's taps and drags that the start runner
 * has no step for.
 */
object EditorOpsFill {
    /** Called by EditorFill.fill, once the resource lists are copied and the media store is filled. */
    fun fill(app: Application): String {
        File(ResourceHelper.getLocalResourcePath(), "soundeffect").listFiles().orEmpty().filter { it.name.endsWith(".wav") }
            .forEach { wav -> givenLength { wav } }
        ShadowAudioRecord.setSourceProvider { Microphone(it.sampleRate) }
        return beach(app)
    }

    /**
     * What the engine reads from beach.mp4 at the path the picker hands on (MediaStoreFill puts it and its metadata
     * there): a frame every half second, its video and audio streams (also by its uri, which the album hands on), and
     * the length of the audio extracted from it.
     */
    private fun beach(app: Application): String {
        val picked = File(Environment.getExternalStorageDirectory(), "DCIM/Camera/beach.mp4")
        val source = DataSource.toDataSource(picked.path)
        for (ms in 0..4000 step 500) {
            val frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40 + ms / 20, 140, 200)) }
            ShadowMediaMetadataRetriever.addFrame(source, ms * 1000L, frame)
        }
        val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1)
        for (streams in listOf(source, DataSource.toDataSource(app, uri))) {
            ShadowMediaExtractor.addTrack(streams, MediaFormat.createVideoFormat("video/avc", 640, 360), ByteArray(512) { 1 })
            ShadowMediaExtractor.addTrack(streams, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), ByteArray(256) { 2 })
        }
        for (path in listOf(picked.path, uri.toString())) {
            ShadowMediaMetadataRetriever.addMetadata(getExtractAudioFullPath(path.getMd5()), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000")
        }
        return "beach.mp4 at ${picked.path}: frames, video/avc and audio/mp4a-latm streams"
    }

    /** The device's microphone: it hears a 440 Hz tone, given as fast as real time passes. */
    private class Microphone(private val rate: Int) : ShadowAudioRecord.AudioRecordSource {
        private var sample = 0L

        override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
            Thread.sleep(sizeInShorts * 1000L / rate)
            for (i in 0 until sizeInShorts) {
                audioData[offsetInShorts + i] = (8000 * sin(2 * PI * 440 * sample++ / rate)).toInt().toShort()
            }
            return sizeInShorts
        }
    }

    /** A tap that ends the voice-over recording, then the finished WAV's length given to Robolectric's retriever. */
    @JvmStatic
    fun stopRecord(activity: Activity): String {
        activity.findViewById<View>(R.id.hbAudioRecord).performClick()
        return givenLength { File(activity.filesDir, "record").listFiles().orEmpty().maxByOrNull { it.name } }
    }

    /** A person's tap on the selection circle of the album's item that shows that text (a video's length). */
    @JvmStatic
    fun selectMedia(activity: Activity, text: String): String {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var item = find(activity.window.decorView)?.parent as? View ?: return "no \"$text\""
        val indicator = activity.resources.getIdentifier("fl_image_select_indicator", "id", activity.packageName)
        while (item.findViewById<View>(indicator) == null) item = item.parent as View
        item.findViewById<View>(indicator).performClick()
        return "\"$text\" selected"
    }

    /** A finger's drag on the preview from its centre (where a picker on the clip starts) by dx, dy pixels. */
    @JvmStatic
    fun dragPreview(activity: Activity, dx: Float, dy: Float): String {
        touchPreview(activity, 0f, 0f, dx, dy)
        return "preview dragged by $dx, $dy"
    }

    /**
     * A finger's tap on the preview where the first sticker (a sticker file) shows: 4 px right of and below its position
     * on the canvas (-1..1, y up); the app's clock then passes the double-tap time, when the tap is taken.
     */
    @JvmStatic
    fun tapSticker(activity: Activity): String {
        val slot = ContextProvider.get(activity as FragmentActivity).getNLEModel().tracks.flatMap { it.slots }
            .first { NLESegmentInfoSticker.dynamicCast(it.mainSegment) != null }
        val canvas = ViewModelProvider(activity)[PreviewPanelViewModel::class.java].canvasSize.value!!
        touchPreview(activity, slot.transformX * canvas.width / 2 + 4, -slot.transformY * canvas.height / 2 + 4, 0f, 0f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10L))
        return "preview tapped on the sticker"
    }

    private fun gestures(activity: Activity): CommonGestureLayout {
        val layout = activity.findViewById<ViewGroup>(R.id.fr_preview).getChildAt(0) as ViewGroup
        return (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<CommonGestureLayout>().single()
    }

    /** Down at dx, dy from the preview's centre, a move by mx, my (none when both are 0), up. */
    private fun touchPreview(activity: Activity, dx: Float, dy: Float, mx: Float, my: Float) {
        val gestures = gestures(activity)
        val x = gestures.width / 2f + dx
        val y = gestures.height / 2f + dy
        val moves = if (mx == 0f && my == 0f) emptyList() else listOf(MotionEvent.ACTION_MOVE to 1f)
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to 0f) + moves + (MotionEvent.ACTION_UP to 1f)) {
            gestures.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + mx * at, y + my * at, 0))
        }
    }

    /** A finger's drag of the selected sticker's scale button (the corner of its box) by dx, dy pixels. */
    @JvmStatic
    fun dragScaleButton(activity: Activity, dx: Float, dy: Float): String {
        val button = activity.findViewById<View>(R.id.scale)
        val at = IntArray(2).also { button.getLocationOnScreen(it) }
        val x = at[0] + button.width / 2f
        val y = at[1] + button.height / 2f
        for ((action, by) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 1f, MotionEvent.ACTION_UP to 1f)) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + dx * by, y + dy * by, 0))
        }
        return "scale button dragged by $dx, $dy"
    }

    /**
     * Where the preview shows the selection: its box (select_frame_layout: centre, size and rotation in pixels) and, in
     * the editor, the centre of the current material's box or lines in percent of the canvas (as the Coordinate panel).
     */
    @JvmStatic
    fun box(activity: Activity): String {
        val frame = activity.findViewById<View>(R.id.select_frame_layout)?.takeIf { it.isShown }
        val box = (frame?.layoutParams as? FrameLayout.LayoutParams)?.let {
            "box at ${it.leftMargin + it.width / 2},${it.topMargin + it.height / 2} size ${it.width}x${it.height} rotation ${frame.rotation.toInt()}"
        } ?: "no box"
        val centre = (activity as? CKEditorActivity)?.let { CKServiceProvider.previewService?.previewPanel?.getCurMaterialPositionLiveData() }
        val observer = Observer<Point> {}
        centre?.observeForever(observer)
        val at = centre?.value?.let { "; centre at ${it.x},${it.y} of the canvas" } ?: ""
        centre?.removeObserver(observer)
        return box + at
    }

    /** The text panel's tab names, each with its lines, and the tabs' width in the row's (wider: the row scrolls) and its scroll. */
    @JvmStatic
    fun tabs(activity: Activity): String {
        val row = activity.findViewById<TabLayout>(R.id.resview_tab_layout) ?: return "no tabs"
        val names = (0 until row.tabCount).mapNotNull { row.getTabAt(it)?.customView?.findViewById<TextView>(R.id.tab_name) }
        return names.joinToString(", ") { "${it.text} (${it.lineCount} line${if (it.lineCount == 1) "" else "s"})" } +
            "; tabs ${row.getChildAt(0).width} px wide in a row of ${row.width}, scrolled by ${row.scrollX}"
    }

    /** What the panels' lists put on the slots: animation, transition, voice changer, chroma key, curve speed, text template. */
    @JvmStatic
    fun applied(activity: Activity): String {
        val model = ContextProvider.get(activity as FragmentActivity).getNLEModel()
        fun name(kind: String, node: NLEResourceNode?) = node?.resourceFile?.takeIf { it.isNotEmpty() }?.let { "$kind " + File(it).name }
        return model.tracks.flatMap { it.sortedSlots }.mapNotNull { slot ->
            listOfNotNull(
                name("animation", slot.videoAnims.firstOrNull()?.segment?.resource),
                name("transition", slot.endTransition?.resource),
                name("voice", slot.audioFilter?.segment?.resource),
                name("chroma", slot.chromaChannels.firstOrNull()?.segment?.resource),
                slot.getExtra("curve_speed_name").takeIf { it.isNotEmpty() }?.let { "curve speed $it" },
                name("template", NLESegmentTextTemplate.dynamicCast(slot.mainSegment)?.resource)
            ).takeIf { it.isNotEmpty() }?.joinToString(", ", "${slot.startTime / 1000}..${slot.endTime / 1000}: ")
        }.joinToString("; ").ifEmpty { "nothing" }
    }
}
