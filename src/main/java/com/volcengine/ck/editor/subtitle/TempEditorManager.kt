/*
 * Keeps a separate, process-wide NLE editor and media session for building a temporary timeline
 * apart from the main editing model. initPLayer must run first: it creates the session and writes
 * a transparent placeholder image. It then fills a main video track with that image for the editor
 * context's total duration and subscribes a listener that pushes every model change into the
 * session. addAudioTrack layers audio over the placeholder, and compile exports the result. When
 * the export finishes, compile clears the tracks, unsubscribes the listener and destroys the
 * player, so initPLayer is needed again before reuse.
 */
package com.volcengine.ck.editor.subtitle

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.SurfaceView
import androidx.core.content.ContextCompat
import com.bytedance.ies.nle.editor_jni.INLEListenerCompile
import com.bytedance.ies.nle.editor_jni.INLEMediaSession
import com.bytedance.ies.nle.editor_jni.NLECompileListenerWrapper
import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEEditorListener
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceAV
import com.bytedance.ies.nle.editor_jni.NLESeekFlag
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.bytedance.ies.nle.editor_jni.NLEVideoEncodeSettings
import com.bytedance.ies.nle.mediapublic.nlesession.NLEMediaSessionPublic
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.commitDone
import com.ss.ugc.android.editor.core.getTotalDuration
import com.ss.ugc.android.editor.core.markFollowMax
import com.ss.ugc.android.editor.core.publicUtils.MediaUtil
import com.ss.ugc.android.editor.core.index
import com.ss.ugc.android.editor.core.setVETrackType
import com.volcengine.ckbase.utils.BitmapUtils
import java.io.File
import java.util.concurrent.TimeUnit

class TempEditorManager private constructor() {

    /**
     * Lazily created singleton; the volatile field with double-checked locking makes concurrent
     * callers share one instance.
     */
    companion object {
        @Volatile
        private var instance: TempEditorManager? = null
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: TempEditorManager().also { instance = it }
            }
    }

    val nleEditor: NLEEditor by lazy {
        NLEEditor()
    }
    /**
     * Assigned only in initPLayer; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var session: INLEMediaSession

    /**
     * Directory that holds image_holder.png, set by initPLayer.
     */
    var mPath = ""

    /**
     * Re-feeds the whole model to the session after each edit so that playback follows the
     * timeline. It is registered at the end of initPLayer and removed in onCompileDone.
     */
    val nleListener: NLEEditorListener = object : NLEEditorListener() {
        override fun onChanged() {
            session.setDataSource(nleEditor.model)
        }
    }

    fun initPLayer(
        activity: Context,
        path: String,
        surfaceView: SurfaceView,
        editorContext: IEditorContext
    ) {
        mPath = path
        // Created first because setDataSource below and every later method use it.
        session = NLEMediaSessionPublic.create(path, surfaceView, nleEditor)
        // Writes the placeholder image before the track that refers to it is built.
        createImgFile(activity, mPath)
        addTempImgTrack(
            path,
            editorContext.getTotalDuration(),
            nleEditor
        )
        // The data source is set explicitly here because the listener is attached only on the next
        // line, after the placeholder track was already committed.
        session.setDataSource(nleEditor.model)
        nleEditor.addConsumer(nleListener)
    }

    private fun createImgFile(activity: Context, path: String) {
        val imgFile = File(path, "image_holder.png")
        // Written only once per directory, and an existing file is reused. If the drawable is not
        // a BitmapDrawable, nothing is written.
        if (!imgFile.exists()) {
            val drawable =
                ContextCompat.getDrawable(activity, R.drawable.editor_uibase_transparent_holder) as? BitmapDrawable
                    ?: return
            BitmapUtils.saveBitmap(
                drawable.bitmap,
                imgFile.absolutePath
            )
        }
    }

    /**
     * Builds the base timeline: one main video-type track on layer 0 whose single slot shows the
     * placeholder image for the whole duration. The duration is given in milliseconds and stored
     * in microseconds, so 5000 ms becomes 5000000.
     */
    private fun addTempImgTrack(path: String, duration: Long, editor: NLEEditor) {

        val newTrack = NLETrack().apply {
            isMainTrack = true
            layer = 0
            index = 0
            setVETrackType("video")
            extraTrackType = NLETrackType.VIDEO
            markFollowMax(this)
        }
        val inputVideo = File(path, "image_holder.png")
        newTrack.addSlot(NLETrackSlot().apply {
            mainSegment = NLESegmentVideo().apply {
                val avFile = NLEResourceAV().apply {
                    resourceName = "temp"
                    resourceType = NLEResType.IMAGE
                    this.duration = TimeUnit.MILLISECONDS.toMicros(duration)
                    resourceFile = inputVideo.absolutePath
                }
                this.avFile = avFile
                timeClipStart = 0

                timeClipEnd = TimeUnit.MILLISECONDS.toMicros(duration)
                keepTone = true
            }
            startTime = 0
            endTime = TimeUnit.MILLISECONDS.toMicros(duration)
        })

        editor.model.addTrack(newTrack)

        // 0.5625 is 9/16, which gives a portrait canvas.
        editor.model.setCanvasRatio(0.5625f)

        editor.commitDone()
    }

    //startTime endTime挂载时间点，clipStartTime clipEndTime截取时间点
    fun addAudioTrack(
        audioName: String,
        bgmPath: String,
        playTime: Long,
        startTime: Long,
        endTime: Long,
        clipStartTime: Long,
        clipEndTime: Long
    ): Int {
        // Falls back to 0 when the file info cannot be read, which also makes the default clip end
        // 0.
        val audioInfo = MediaUtil.getAudioFileInfo(bgmPath)
        val duration = audioInfo?.duration ?: 0
        // Audio goes on a non-main track at layer 1, above the placeholder, with its name stored
        // in the "music_name" extra.
        val newTrack = NLETrack().apply {
            isMainTrack = false
            layer = 1
            index = 0
            setVETrackType("audio")
            extraTrackType = NLETrackType.AUDIO
            markFollowMax(this)
            setExtra("music_name", audioName)
        }
        newTrack.addSlot(NLETrackSlot().apply {
            mainSegment = NLESegmentAudio().apply {
                val avFile = NLEResourceAV().apply {
                    resourceName = audioName
                    resourceType = NLEResType.AUDIO
                    this.duration = TimeUnit.MILLISECONDS.toMicros(duration.toLong())
                    resourceFile = bgmPath
                }
                this.avFile = avFile
                timeClipStart = clipStartTime

                // -1 means clip to the end of the file, so a 4000 ms file gives 4000000. Any other
                // clipEndTime, like clipStartTime, startTime and endTime, is used as given and
                // must already be in microseconds.
                timeClipEnd =
                    if (clipEndTime == -1L) TimeUnit.MILLISECONDS.toMicros(duration.toLong()) else clipEndTime
                keepTone = true
            }
            this.startTime = startTime
            this.endTime = endTime
        })

        nleEditor.model.addTrack(newTrack)
        nleEditor.commitDone()

        // playTime is in microseconds and the seek takes milliseconds, so 2500000 becomes 2500.
        session.playerApi.seekTime(
            TimeUnit.MICROSECONDS.toMillis(playTime),
            NLESeekFlag.EDITOR_SEEK_FLAG_LastSeek
        )

        // Always returns 0; there is no failure return.
        return 0
    }

    fun compile(
        outputVideoPath: String,
        outputAudioPath: String?,
        listener: NLECompileListenerWrapper?
    ): Boolean {
        // Only the frame rate is set; the other encode settings keep their defaults.
        val nleVideoEncodeSettings = NLEVideoEncodeSettings().apply {
            fps = 30
        }

        // Returns the exporter's result; progress and errors are only forwarded to the optional
        // listener.
        return session.exporterApi.compile(
            outputVideoPath,
            outputAudioPath,
            nleVideoEncodeSettings,
            object : INLEListenerCompile {
                override fun onCompileDone() {
                    // The caller is notified before cleanup, so the session's player is still
                    // alive inside its onCompileDone.
                    listener?.onCompileDone()
                    nleEditor.model.clearTrack()
                    nleEditor.removeConsumer(nleListener)
                    session.playerApi.run {
                        destroy()
                    }

                }

                override fun onCompileProgress(progress: Float) {
                    listener?.onCompileProgress(progress)
                }

                // Nothing is cleaned up on error, so the tracks, the listener and the player
                // remain in place.
                override fun onCompileError(error: Int, ext: Int, extra: Float, msg: String?) {
                    listener?.onCompileError(error, ext, extra, msg)
                }

            })
    }
}
