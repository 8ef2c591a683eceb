/*
 * Shows one video track in a horizontally scrolling container so a time range can be picked, and
 * passes scroll, clip and position changes on to an AdjustTrackActionCallback. After inflation the
 * panel builds an AdjustTimeTrackHolder over a VideoFrameCache, which loads thumbnails in this
 * panel's main-thread coroutine scope. updateTrack must be given the main NLETrack to size and
 * load the track, and it picks a zoom that fits the whole track on screen. Settled scrolls seek
 * the player until the first updateTrack removes that listener. Frame work is cancelled on detach
 * and started again on attach.
 */
package com.ss.ugc.android.editor.track.lite

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.utils.runOnUiThread
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.track.R
import com.ss.ugc.android.editor.track.SeekInfo
import com.ss.ugc.android.editor.track.TrackSdk
import com.ss.ugc.android.editor.track.frame.VideoFluencyHelper
import com.ss.ugc.android.editor.track.frame.VideoFrameCache
import com.ss.ugc.android.editor.track.holder.AdjustTimeTrackHolder
import com.ss.ugc.android.editor.track.utils.SizeUtil
import com.ss.ugc.android.editor.track.widget.OnScrollStateChangeListener
import com.ss.ugc.android.editor.track.widget.ScaleGestureDetector
import com.ss.ugc.android.editor.track.widget.ScrollState
import com.ss.ugc.android.editor.track.widget.TrackConfig.FRAME_DURATION
import com.ss.ugc.android.editor.track.widget.TrackConfig.PX_MS
import com.ss.ugc.android.editor.track.widget.TrackConfig.THUMB_HEIGHT
import com.ss.ugc.android.editor.track.widget.TrackConfig.THUMB_WIDTH
import com.ss.ugc.android.editor.track.widget.TrackScrollContainer
import kotlin.coroutines.CoroutineContext
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * These look up views inside the inflated layout on each access, so they only work after
 * onFinishInflate has run.
 */
private val View.scrollContainer: TrackScrollContainer get() = findViewById(R.id.scrollContainer)
private val View.adjust_time_track: AdjustTimeVideoTrack get() = findViewById(R.id.adjust_time_track)

class AdjustTimeTrackPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), CoroutineScope {
    private val TAG = "AdjustTimeTrackPanel"

    // Every callback returns true and leaves scale unchanged.
    private var scaleListener: ScaleGestureDetector.OnScaleGestureListener = object : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScaleBegin(view: View, scaleGestureDetector: ScaleGestureDetector): Boolean {
            return true
        }

        override fun onScale(view: View, scaleGestureDetector: ScaleGestureDetector): Boolean {
            if (scale == 0.1 && scaleGestureDetector.scaleFactor < 1) {
                return true
            }
            if (scale == 10.0 && scaleGestureDetector.scaleFactor > 1) {
                return true
            }
            return true
        }

        override fun onScaleEnd(view: View, scaleGestureDetector: ScaleGestureDetector) {
        }
    }
    private var scale = 1.0

    // The frame cache's state callback writes isVEFrameTaskExecuting into this helper.
    internal val fluencyHelper by lazy { VideoFluencyHelper() }

    // This is assigned in onFinishInflate, so earlier calls made through ?. do nothing.
    internal var videoTrackHolder: AdjustTimeTrackHolder? = null

    /**
     * The frame-task state is handed to fluencyHelper on the main thread, in the order it is
     * reported.
     */
    private val videoFrameCache: VideoFrameCache by lazy { VideoFrameCache(coroutineContext, Size(THUMB_WIDTH, THUMB_HEIGHT)) { task -> launch { fluencyHelper.isVEFrameTaskExecuting = task } } }

    var panelActionListener: AdjustTrackActionCallback? = null

    // seekTo uses this to measure the time between two drag seeks; 0 means no seek has happened
    // yet.
    private var lastSeekTimeStamp: Long = 0

    // This is the last seek position in timeline units, and updateTrack scrolls back to it.
    private var timestamp: Long = 0L

    private var nleMainTrack: NLETrack? = null

    init {
        TrackSdk.init(context.applicationContext)
    }

    // With SupervisorJob, one failing frame job does not cancel the others. Main runs each
    // launched block, including the cache's state callback, on the UI thread.
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Frame loading cancelled by a detach starts again when the panel is attached again.
        videoFrameCache.refresh()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the children are cancelled and the job stays active, so launch still works after
        // the panel is attached again.
        coroutineContext.cancelChildren()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        LayoutInflater.from(context).inflate(R.layout.track_pannel_adjust_time_layout, this)
        // FRAME_DURATION is a shared TrackConfig global, so this write affects every reader until
        // updateTrack replaces it.
        FRAME_DURATION = 1000
        scrollContainer.setTimelineScale(PX_MS)
        scrollContainer.setScaleGestureDetector(ScaleGestureDetector(scaleListener))
        // The holder must exist before initListener, because the scroll callbacks call into it.
        videoTrackHolder = AdjustTimeTrackHolder(videoFrameCache, adjust_time_track)
        initListener()
    }

    private fun initListener() {
        // This estimates drag speed in pixels per millisecond. For example, dx 30 over 15 ms gives
        // a ratio of 2, and the first call divides by 1 ms.
        val seekTo: (Int, Int) -> Unit = { progress, dx: Int ->
            val currentTime = System.currentTimeMillis()
            val duration = if (lastSeekTimeStamp == 0L) 1L else currentTime - lastSeekTimeStamp
            val ratio = (dx / duration.toFloat())
            val ratioInSecond = (dx / PX_MS / duration.toFloat())
            timestamp = ceil(progress / PX_MS.toDouble()).toLong()
            lastSeekTimeStamp = System.currentTimeMillis()
            panelActionListener?.onVideoPositionChanged(SeekInfo(timestamp * 1_000, isSlidingPositionInSecond = ratioInSecond, isSlidingPosition = ratio))
        }

        // This turns a scroll offset into a timeline position. For example, if PX_MS were 0.1,
        // scrollX 500 would give 5000, sent as 5,000,000 in SeekInfo.
        val seekOptimization: (Int) -> Unit = { it: Int ->
            val timestamp = (it / PX_MS).toLong()
            panelActionListener?.onVideoPositionChanged(SeekInfo(timestamp * 1_000))
        }

        scrollContainer.setOnScrollStateChangeListener(object : OnScrollStateChangeListener {
            override fun onScrollStateChanged(state: ScrollState, scrollX: Int, scrollY: Int) {
                when (state) {
                    // Only a settled scroll seeks the player; while dragging, just the holder's
                    // scroll position is updated.
                    ScrollState.IDLE -> {
                        seekOptimization(scrollX)
                        videoTrackHolder?.updateScrollX(scrollX, playSeek = true)
                    }
                    ScrollState.DRAGGING -> {
                        videoTrackHolder?.updateScrollX(scrollX, scrolling = true)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    fun updateTrack(nleTrack: NLETrack) {
        nleMainTrack = nleTrack
        val duration = nleTrack.maxEnd / 1000
        // The scale fits the whole track into the screen width minus 50dp and both handles. For
        // example, 900 px usable, duration 3000 and PX_MS 0.1 give 900 / 300 = 3.
        val scale = (SizeUtil.getScreenWidth(context) - SizeUtil.dp2px(50f) - 2 * resources.getDimension(R.dimen.track_handle_width)) / (duration * PX_MS)
        DLog.d(TAG, "initial scale is $scale")
        scrollContainer.setPadding(SizeUtil.dp2px(25f), scrollContainer.paddingTop, SizeUtil.dp2px(25f), scrollContainer.paddingBottom)
        // A wider scale means shorter frames: scale 3 gives 333, and scale 0.5 gives 2000.
        FRAME_DURATION = (1000 / scale).toInt()
        videoTrackHolder?.setScaleSize(scale)

        // This skips a redundant scroll when the container already sits at the stored position.
        if (scrollContainer.scrollX != (PX_MS * timestamp).toInt())
            scrollContainer.scrollToHorizontally((PX_MS * timestamp).toInt())
        scrollContainer.setTimelineScale(PX_MS)
        nleMainTrack?.let { mainTrack ->
            runOnUiThread {
                try {
                    videoTrackHolder?.reloadVideoTrack(mainTrack, true, 0f)
                    scrollContainer.updateTotalDuration(mainTrack.maxEnd / 1000)
                    initItemCallback()
                    // Only the first load resets the holder to offset 0 after 100 ms and then
                    // removes the scroll listener, so later scrolls no longer seek the player.
                    if (isFirst) {
                        runOnUiThread(100L) {
                            videoTrackHolder?.updateScrollX(SizeUtil.dp2px(0f))
                            scrollContainer.setOnScrollStateChangeListener(null)
                        }
                        isFirst = false
                    }
                } catch (e: Exception) {
                    // The error is logged and swallowed, so callers of updateTrack never see it.
                    DLog.e(TAG, "update model failed catch exception $e")
                    e.printStackTrace()
                }
            }
        }
    }

    private fun initItemCallback() {
        // The callback is installed again on every updateTrack, and each install replaces the
        // earlier one.
        adjust_time_track.setItemTrackCallback(object : AdjustTimeVideoTrack.AdjustTrackCallback {
            override fun onClipChanged(startClip: Long, endClip: Long) {
                DLog.d(TAG, "onClipChanged $startClip $endClip")
                panelActionListener?.onClipChanged(startClip, endClip)
            }

            override fun onPositionChanged(position: Float) {
                DLog.d(TAG, "track position changed $position")
                panelActionListener?.onPositionChanged(position)
            }

            override fun getFrameBitmap(path: String, timestamp: Int, lastModify: Long): Bitmap? {
                // Thumbnails for the track are read synchronously from the cache on the main
                // thread.
                return videoFrameCache.mainThreadGet(path, timestamp, lastModify)
            }
        })
    }

    // This is cleared once the first updateTrack has scheduled its scroll reset.
    private var isFirst = true

    fun initTimeClip(slot: NLETrackSlot) {
        // This does nothing before inflation, because videoTrackHolder is still null then.
        videoTrackHolder?.setTimeClip(slot)
    }

    fun updatePlayPosition(position: Long?) {
        adjust_time_track.updatePosition(position)
    }

    fun toggleAdjustTimeZone(toggle: Boolean) {
        adjust_time_track.toggleAdjustTimeZone(toggle)
    }

    // Scroll seeks arrive through onVideoPositionChanged; handle drags inside the track arrive
    // through onPositionChanged and onClipChanged.
    interface AdjustTrackActionCallback {
        fun onVideoPositionChanged(seekInfo: SeekInfo)
        fun onPositionChanged(position: Float)
        fun onClipChanged(startTime: Long, endTime: Long)
    }
}
