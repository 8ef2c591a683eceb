package com.ss.ugc.android.editor.main

import android.app.Activity
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.track.SeekInfo
import com.ss.ugc.android.editor.track.TrackPanel
import androidx.fragment.app.FragmentActivity
import com.volcengine.ck.album.MediaStoreFill
import com.volcengine.ckbase.resource.ResourceHelper
import com.volcengine.ckbase.singleton.AppSingleton
import com.volcengine.ckbase.utils.FileUtils
import org.robolectric.RuntimeEnvironment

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
        return MediaStoreFill.fill() + "; resources in " + ResourceHelper.getLocalResourcePath()
    }

    /** The caller's part: opens the editor for its result (request 20001). */
    @JvmStatic
    fun open(activity: Activity) = EditorHelper.startEditor(activity)

    /** A person's tap on the index-th clip of the main track. */
    @JvmStatic
    fun tapClip(activity: Activity, index: Int): String {
        val panel = activity.findViewById<TrackPanel>(R.id.editor_track_panel)
        val slot = panel.mainTrackSlots[index]
        panel.slotClickListener?.invoke(slot)
        return "clip $index: ${slot.startTime / 1000}..${slot.endTime / 1000} ms"
    }

    /** A person's drag of the track panel to that time (ms). */
    @JvmStatic
    fun drag(activity: Activity, ms: Long): String {
        val panel = activity.findViewById<TrackPanel>(R.id.editor_track_panel)
        panel.actionListener?.onVideoPositionChanged(SeekInfo(ms * 1000, isFromUser = true))
        return "play head at $ms ms"
    }

    /** What the model holds now: the main track's clips (ms, speed, volume), the other tracks and the canvas. */
    @JvmStatic
    fun model(activity: Activity): String {
        val model = ContextProvider.get(activity as FragmentActivity).getNLEModel()
        return model.tracks.joinToString("; ") { track ->
            track.trackType.toString() + (if (track.mainTrack) " (main)" else "") + ": " + track.sortedSlots.joinToString(", ") { slot ->
                val video = NLESegmentVideo.dynamicCast(slot.mainSegment)
                val text = NLESegmentTextSticker.dynamicCast(slot.mainSegment)
                "${slot.startTime / 1000}..${slot.endTime / 1000}" +
                    (video?.let { " speed ${it.absSpeed} volume ${it.volume}" } ?: "") +
                    (text?.let { " \"${it.content}\"" } ?: "") +
                    slot.filters.joinToString("") { " filter ${it.segment?.filterName}" }
            }
        } + "; canvas ratio ${model.canvasRatio}"
    }
}
