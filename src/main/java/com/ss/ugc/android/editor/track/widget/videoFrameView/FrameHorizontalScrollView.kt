/*
 * Shows the main track's thumbnails in a horizontal strip padded by half its width on each side,
 * so scrollX maps directly to time via TrackConfig.PX_MS. bindSlots wires the track to the frame
 * cache and registers a frame request. releaseBind unregisters it. Each scroll updates the track,
 * refreshes the cache and reports the new x. A white line is drawn over the centre.
 */
package com.ss.ugc.android.editor.track.widget.videoFrameView

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.track.TrackSdk
import com.ss.ugc.android.editor.track.frame.MainVideoCustomFrameRequest
import com.ss.ugc.android.editor.track.frame.VideoFrameCache
import com.ss.ugc.android.editor.track.utils.SizeUtil
import com.ss.ugc.android.editor.track.widget.ItemClipCallback
import com.ss.ugc.android.editor.track.widget.MultiTrackLayout
import com.ss.ugc.android.editor.track.widget.TrackConfig
import kotlin.math.roundToInt

/**
 * A strip of the main track's thumbnails under a fixed centre line: scrolling it picks a time
 * (ms, the time under the line). The thumbnails come from the frame cache bound with the slots.
 */
class FrameHorizontalScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val track = MultiTrackLayout(context)
    private val request = MainVideoCustomFrameRequest(track)
    private val linePaint = Paint().apply { color = Color.WHITE; strokeWidth = SizeUtil.dp2px(2f).toFloat() }
    private var cache: VideoFrameCache? = null
    private var scrollXListener: ((Int) -> Unit)? = null

    init {
        // The track SDK is initialised with the application context on every construction, before
        // the track is added.
        TrackSdk.init(context.applicationContext)
        isHorizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        // ViewGroups skip their own drawing by default; without this, onDrawForeground may not
        // paint the centre line.
        setWillNotDraw(false)
        addView(track, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun bindSlots(slots: List<NLETrackSlot>, frameCache: VideoFrameCache) {
        cache = frameCache
        // The clip and beat callbacks are empty, so handle moves are not reported and no beats are
        // shown.
        track.setCallback(object : ItemClipCallback {
            override fun startClip(segment: NLETrackSlot, index: Int) {}
            override fun clipStateChanged(slot: NLETrackSlot, side: Int, start: Int, duration: Int, index: Int, offset: Float) {}
            override fun stopClip() {}
        }, object : MultiTrackLayout.ReactCallback {
            override fun getMusicBeats(): List<Long> = emptyList()
            override fun addTailLeader() {}
            // Thumbnails are read straight from the bound cache through mainThreadGet.
            override fun getFrameBitmap(path: String, timestamp: Int, lastModify: Long): Bitmap? =
                frameCache.mainThreadGet(path, timestamp, lastModify)
            override fun getPlayPosition(): Long = getCurTimePosition()
        })
        track.init(slots)
        request.slots = slots
        frameCache.addFrameRequest(request)
        frameCache.refresh()
    }

    /**
     * Undoes bindSlots' registration with the cache; the track keeps its slots.
     */
    fun releaseBind() {
        cache?.removeFrameRequest(request)
        cache = null
    }

    fun setScrollXListener(listener: (Int) -> Unit) {
        scrollXListener = listener
    }

    /** the time (ms) under the centre line */
    fun getCurTimePosition(): Long = (scrollX / TrackConfig.PX_MS).toLong()

    /**
     * For example, if THUMB_WIDTH is 144 px and FRAME_DURATION is 1000, PX_MS is 0.144, so 5000 ms
     * scrolls to 720 px.
     */
    fun scrollToTimeStamp(timeMs: Long) = scrollTo((timeMs * TrackConfig.PX_MS).roundToInt(), 0)

    fun forceInvalidateTrack() {
        track.refreshAllSlotFrames()
        cache?.refresh()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Half-width padding on both sides puts the content's start under the centre line at
        // scrollX 0, and lets its end reach that line too.
        track.setPadding(w / 2, 0, w / 2, 0)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        track.updateScrollX(l)
        cache?.refresh(true)
        scrollXListener?.invoke(l)
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        // The canvas is in scrolled content coordinates, so scrollX is added to keep the line at
        // the view's centre.
        val x = scrollX + width / 2f
        canvas.drawLine(x, 0f, x, height.toFloat(), linePaint)
    }
}
