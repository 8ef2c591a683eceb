package com.dalrivio.verecorder.record

import android.app.Activity
import android.content.ContentUris
import android.media.MediaFormat
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import com.dalrivio.verecorder.record.preview.PreviewActivity
import com.dalrivio.verecorder.record.view.ProgressBar
import com.volcengine.ckbase.resource.ResourceHelper
import com.volcengine.ckbase.singleton.AppSingleton
import com.volcengine.ckbase.utils.FileUtils
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/**
 * What the recorder's steps need around it: the shipped local resources copied out of the assets (the copy that
 * ResInitHelper makes on a first start), a caller that opens the recorder, and the clip it handed back.
 */
object RecorderFill {
    @JvmStatic
    fun fill(): String {
        val app = RuntimeEnvironment.getApplication()
        AppSingleton.bindInstance(app)
        FileUtils.copyAssets(app.assets, ResourceHelper.LOCAL_RESOURCE, ResourceHelper.rootPath)
        return "resources in " + ResourceHelper.getLocalResourcePath()
    }

    /** The caller's part: opens the recorder for its result (request 30001). */
    @JvmStatic
    fun open(activity: Activity) = PreviewActivity.startPreviewActivity(activity, null)

    /** Lets ms of the app's clock pass (the start command's wait does not move it), running what falls due. */
    @JvmStatic
    fun elapse(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** What the engine reads from the media store's beach.mp4 (MediaStoreFill): a video and an audio stream. */
    @JvmStatic
    fun duetSources(): String {
        val context = RuntimeEnvironment.getApplication()
        val beach = File(context.filesDir, "DCIM/Camera/beach.mp4").path
        val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1).toString()
        for (source in listOf(beach, uri).map { DataSource.toDataSource(it) }) {
            ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 640, 360), ByteArray(512) { 1 })
            ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), ByteArray(256) { 2 })
        }
        return "beach.mp4: video/avc 640x360, audio/mp4a-latm"
    }

    /** A finger's drag of the slider with that id name to the fraction of its width (the runner has no drag step). */
    @JvmStatic
    fun slide(activity: Activity, idName: String, fraction: Double): String {
        val bar = activity.findViewById<View>(activity.resources.getIdentifier(idName, "id", activity.packageName))
        val x = (bar.width * fraction).toFloat()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.height / 2f, 0))
        }
        return "progress " + (bar as ProgressBar).progress
    }

    /** The newest clip's path and text. */
    @JvmStatic
    fun lastClip(): String {
        val dir = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "record")
        val clip = dir.listFiles()?.maxByOrNull { it.name } ?: return "no clip"
        return clip.path + "\n" + clip.readText()
    }
}
