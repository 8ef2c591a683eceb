package com.ss.ugc.android.editor.main

import android.app.Activity
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentInfoSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.view.CircleSeekBar
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.components.base.resourceview.ResourceListView
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.getPipTrackList
import com.ss.ugc.android.editor.core.isEffectSlot
import com.ss.ugc.android.editor.core.nleTrackType
import com.ss.ugc.android.editor.core.getVariable
import com.ss.ugc.android.editor.main.bottom.panel.videoeffect.BlendModeViewModel
import com.ss.ugc.android.editor.preview.gesture.CommonGestureLayout
import com.ss.ugc.android.editor.track.SeekInfo
import com.ss.ugc.android.editor.track.TrackPanel
import com.ss.ugc.android.editor.track.widget.TrackConfig
import androidx.fragment.app.FragmentActivity
import com.theartofdev.edmodo.cropper.CropImageView
import com.volcengine.ck.album.MediaStoreFill
import com.volcengine.ckbase.resource.ResourceHelper
import com.volcengine.ckbase.singleton.AppSingleton
import com.volcengine.ckbase.utils.FileUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.time.Duration
import javax.sound.sampled.AudioSystem

/**
 * What the editor's steps need around it: the media store (as the picker's steps fill it), the built-in
 * resource lists copied out of the assets (the copy that ResInitHelper makes on a first start), and a
 * caller that opens the editor.
 */
object EditorFill {
    @JvmStatic
    fun fill(): String {
        val app = RuntimeEnvironment.getApplication()
        AppSingleton.bindInstance(app)
        FileUtils.copyAssets(app.assets, ResourceHelper.LOCAL_RESOURCE, ResourceHelper.rootPath)
        val store = MediaStoreFill.fill()
        return store + "; resources in " + ResourceHelper.getLocalResourcePath() + "; " + EditorOpsFill.fill(app)
    }

    /** The caller's part: opens the editor for its result (request 20001). */
    @JvmStatic
    fun open(activity: Activity) = EditorHelper.startEditor(activity)

    /** The editor screen as a caller opens it, for the tests (the process's preview panel of an earlier editor dropped). */
    fun openEditor(): CKEditorActivity {
        CKServiceProvider.previewService?.onDestroy()
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        EditorHelper.startEditor(caller)
        return Robolectric.buildActivity(CKEditorActivity::class.java, Shadows.shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
    }

    /** A person's tap on the index-th clip of the main track. */
    @JvmStatic
    fun tapClip(activity: Activity, index: Int): String {
        val panel = activity.findViewById<TrackPanel>(R.id.editor_track_panel)
        val slot = panel.mainTrackSlots[index]
        panel.slotClickListener?.invoke(slot)
        return "clip $index: ${slot.startTime / 1000}..${slot.endTime / 1000} ms"
    }

    /** A person's tap on the text sticker with that text in the track panel. */
    @JvmStatic
    fun tapText(activity: Activity, text: String): String {
        val model = ContextProvider.get(activity as FragmentActivity).getNLEModel()
        val slot = model.tracks.flatMap { it.sortedSlots }.first { NLESegmentTextSticker.dynamicCast(it.mainSegment)?.content == text }
        activity.findViewById<TrackPanel>(R.id.editor_track_panel).slotClickListener?.invoke(slot)
        return "text \"$text\": ${slot.startTime / 1000}..${slot.endTime / 1000} ms"
    }

    /** A person's tap on the index-th picture-in-picture clip (tracks by layer) in the track panel. */
    @JvmStatic
    fun tapPip(activity: Activity, index: Int): String {
        val slot = ContextProvider.get(activity as FragmentActivity).getNLEModel().getPipTrackList().flatMap { it.sortedSlots }[index]
        activity.findViewById<TrackPanel>(R.id.editor_track_panel).slotClickListener?.invoke(slot)
        return "pip $index: ${slot.startTime / 1000}..${slot.endTime / 1000} ms"
    }

    /**
     * A person's tap on the row-th sub-track row under the main track (0: the first) at that time (ms), which is to
     * be on screen.
     */
    @JvmStatic
    fun tapRow(activity: Activity, row: Int, ms: Long): String {
        val panel = activity.findViewById<TrackPanel>(R.id.editor_track_panel)
        val rows = ArrayList<View>()
        fun find(v: View) {
            if (v.javaClass.simpleName == "SubTrackRow") rows += v
            else if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        find(panel)
        val target = rows.getOrNull(row) ?: return "no row $row (${rows.size} rows)"
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        val origin = IntArray(2).also { panel.getLocationInWindow(it) }
        val x = at[0] - origin[0] + ms * TrackConfig.PX_MS
        val y = at[1] - origin[1] + target.height / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        return "row $row of ${rows.size} at $ms ms"
    }

    /** A person's tap on blank space in the track panel. */
    @JvmStatic
    fun tapBlank(activity: Activity): String {
        activity.findViewById<TrackPanel>(R.id.editor_track_panel).slotClickListener?.invoke(null)
        return "blank area"
    }

    /** A person's drag of the track panel to that time (ms). */
    @JvmStatic
    fun drag(activity: Activity, ms: Long): String {
        val panel = activity.findViewById<TrackPanel>(R.id.editor_track_panel)
        panel.actionListener?.onVideoPositionChanged(SeekInfo(ms * 1000, isFromUser = true))
        return "play head at $ms ms"
    }

    /** A person's swipe of the function bar until its item at that position shows. */
    @JvmStatic
    fun scrollBar(activity: Activity, position: Int): String {
        activity.findViewById<RecyclerView>(R.id.editor_function_bar_list).scrollToPosition(position)
        return "function bar at item $position"
    }

    /** A person's tap on the item at that position of the list with that id name (a list of icons without names). */
    @JvmStatic
    fun tapItem(activity: Activity, idName: String, position: Int): String {
        tapListItem(activity, activity.resources.getIdentifier(idName, "id", activity.packageName), position)
        return "item $position of $idName"
    }

    /** A tap on the item at that position of the list (or resource list), once the provider (off the main thread) lists it. */
    fun tapListItem(activity: Activity, listId: Int, position: Int) {
        val view = activity.findViewById<View>(listId)
        val list = view as? RecyclerView ?: (view as ResourceListView).recyclerView!!
        repeat(200) { if (list.findViewHolderForAdapterPosition(position) == null) { Thread.sleep(10); Shadows.shadowOf(Looper.getMainLooper()).idle() } }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        Shadows.shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger's tap on the middle of the part (id name) of the item at that position of the list with that id name. */
    @JvmStatic
    fun touchItem(activity: Activity, idName: String, position: Int, partIdName: String): String {
        val list = activity.findViewById<RecyclerView>(activity.resources.getIdentifier(idName, "id", activity.packageName))
        val part = list.findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<View>(activity.resources.getIdentifier(partIdName, "id", activity.packageName))
        val at = IntArray(2).also { part.getLocationInWindow(it) }
        val origin = IntArray(2).also { list.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] - origin[0] + part.width / 2f, at[1] - origin[1] + part.height / 2f, 0))
        }
        return "$partIdName of item $position of $idName touched"
    }

    /** A finger's tap on the preview at that point (fractions of its width and height), then the double-tap wait. */
    @JvmStatic
    fun tapPreview(activity: Activity, x: Float, y: Float): String {
        fun find(v: View): View? = if (v is CommonGestureLayout) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val layout = find(activity.window.decorView)!!
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * layout.width, y * layout.height, 0))
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        return "preview tapped at $x,$y"
    }

    /** A finger's drag of the crop screen's box to those fractions of the frame (the crop view's stand-in draws no box). */
    @JvmStatic
    fun cropBox(activity: Activity, left: Float, top: Float, right: Float, bottom: Float): String {
        val view = activity.findViewById<CropImageView>(R.id.crop_image_view)
        val whole = view.wholeImageRect
        view.cropRect = Rect((left * whole.width()).toInt(), (top * whole.height()).toInt(), (right * whole.width()).toInt(), (bottom * whole.height()).toInt())
        return "crop box ${view.cropRect}"
    }

    /** A finger's drag of the slider with that id name to the fraction of its line (inside the 8 dp thumb at each end). */
    @JvmStatic
    fun slide(activity: Activity, idName: String, fraction: Double): String {
        val bar = activity.findViewById<CircleSeekBar>(activity.resources.getIdentifier(idName, "id", activity.packageName))
        val inset = 8 * bar.resources.displayMetrics.density
        val x = (bar.paddingLeft + inset + (bar.width - bar.paddingLeft - bar.paddingRight - 2 * inset) * fraction).toFloat()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.height / 2f, 0))
        }
        return slider(activity, idName)
    }

    /** Where the slider with that id name stands. */
    @JvmStatic
    fun slider(activity: Activity, idName: String): String =
        "slider at " + activity.findViewById<CircleSeekBar>(activity.resources.getIdentifier(idName, "id", activity.packageName)).currPosition

    /**
     * The read-aloud panel's close (it saves the text's audio), then what the platform's retriever would tell of the
     * saved WAV: Robolectric's reads no file, so its length is given as the test does. Waits for the file before the
     * panel's answer can run on the main looper.
     */
    @JvmStatic
    fun saveSpeech(activity: Activity): String {
        val dir = File(activity.filesDir, "downloadAudio/speechAudio")
        val before = dir.list().orEmpty().toSet()
        fun shown(v: View): View? = when {
            !v.isShown -> null
            v.id == R.id.iv_panel_close -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { shown(v.getChildAt(it)) }
            else -> null
        }
        shown(activity.window.decorView)!!.performClick()
        return givenLength { dir.listFiles().orEmpty().firstOrNull { it.name.endsWith(".wav") && it.name !in before } }
    }

    /** Waits for the finished WAV that [find] gives and tells Robolectric's retriever (which reads no file) its length. */
    internal fun givenLength(find: () -> File?): String {
        repeat(500) {
            val wav = find()
            val format = wav?.let { runCatching { AudioSystem.getAudioFileFormat(it) }.getOrNull() }
            if (format != null) {
                val ms = (format.frameLength * 1000 / format.format.frameRate).toLong()
                ShadowMediaMetadataRetriever.addMetadata(wav.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "$ms")
                return "${wav.name}: $ms ms"
            }
            Thread.sleep(20)
        }
        return "no audio saved"
    }

    /** What the model holds now: the main track's clips (ms, speed, volume, an image's file, a reversed copy), the other tracks (texts, audio files and volumes, filters and adjustments with their intensity) and the canvas. */
    @JvmStatic
    fun model(activity: Activity): String {
        val model = ContextProvider.get(activity as FragmentActivity).getNLEModel()
        return model.tracks.joinToString("; ") { track ->
            track.nleTrackType().toString() + (if (track.mainTrack) " (main)" else "") + ": " + track.sortedSlots.joinToString(", ") { slot ->
                val video = NLESegmentVideo.dynamicCast(slot.mainSegment)
                val text = NLESegmentTextSticker.dynamicCast(slot.mainSegment)
                "${slot.startTime / 1000}..${slot.endTime / 1000}" +
                    (video?.let { " speed ${it.absSpeed} volume ${it.volume}" } ?: "") +
                    (video?.takeIf { it.avFile.resourceType == NLEResType.IMAGE }?.let { " image " + File(it.avFile.resourceFile).name } ?: "") +
                    (video?.takeIf { it.rewind }?.let { " reversed " + File(it.reversedAVFile.resourceFile).name } ?: "") +
                    (text?.let { " \"${it.content}\"" } ?: "") +
                    (NLESegmentAudio.dynamicCast(slot.mainSegment)?.takeIf { video == null }?.let { " " + File(it.resource.resourceFile).name + " volume ${it.volume}" } ?: "") +
                    slot.filters.joinToString("") { " filter ${it.segment?.filterName} ${it.segment?.intensity}" } +
                    (if (video != null && !track.mainTrack) " layer ${slot.transformZ}" else "") +
                    (if (!track.mainTrack && (video != null || NLESegmentSticker.dynamicCast(slot.mainSegment) != null))
                        " at %.2f,%.2f scale %.2f rotation %.0f".format(slot.transformX, slot.transformY, slot.scale, slot.rotation) else "") +
                    (if (slot.isEffectSlot()) " effect ${slot.mainSegment.resource.resourceName} row ${slot.layer}" else "") +
                    slotEdits(slot)
            } + track.videoEffects.joinToString("") {
                " + effect ${it.mainSegment.resource.resourceName} ${it.startTime / 1000}..${it.endTime / 1000} row ${it.layer}"
            }
        } + "; canvas ratio ${model.canvasRatio}" +
            (ContextProvider.get(activity).selectedTrackSlot?.let { "; selected ${it.startTime / 1000}..${it.endTime / 1000}" } ?: "") +
            coverAndExport(activity)
    }

    /** A slot's transition to the next clip, crop, mask, sticker file, mix mode and animations. */
    private fun slotEdits(slot: NLETrackSlot): String {
        val crop = NLESegmentVideo.dynamicCast(slot.mainSegment)?.crop
        return (slot.endTransition?.let { " transition ${File(it.effectSDKTransition.resourceFile).name} ${it.transitionDuration / 1000} ms" } ?: "") +
            (crop?.let { " crop ${it.xLeft},${it.yUpper}..${it.xRight},${it.yLower}" } ?: "") +
            slot.masks.joinToString("") { " mask " + File(it.segment.resource.resourceFile).name } +
            (NLESegmentInfoSticker.dynamicCast(slot.mainSegment)?.let { " sticker " + File(it.effectSDKFile.resourceFile).name } ?: "") +
            (slot.getFilterByName(BlendModeViewModel.BLEND_FILTER)?.let { " mix " + File(it.segment.effectSDKFilter.resourceFile).name } ?: "") +
            slot.videoAnims.joinToString("") { " anim ${it.getExtra("videoAnimationType")} " + File(it.segment.effectSDKVideoAnimation.resourceFile).name }
    }

    /** The cover's frame and texts and the export's resolution and frame rate. */
    private fun coverAndExport(activity: Activity): String {
        val ctx = ContextProvider.get(activity as FragmentActivity)
        return (ctx.getNLEModel().cover?.let { cover ->
            "; cover frame ${cover.videoFrameTime / 1000} ms" + cover.tracks.flatMap { it.slots }
                .joinToString("") { NLESegmentTextSticker.dynamicCast(it.mainSegment)?.let { text -> " text \"${text.content}\"" } ?: "" }
        } ?: "") +
            "; resolution ${ctx.getVariable("change_resolution_event", 720)} fps ${ctx.getVariable("change_fps_event", 30)}"
    }
}
