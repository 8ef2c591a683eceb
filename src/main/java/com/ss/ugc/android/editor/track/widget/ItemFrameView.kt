/*
 * onMeasure takes the width from the slot's duration. onDraw lays thumbnail-wide cells from the
 * left edge, turns each cell's x into a file time rounded to the second, and asks the fetcher for
 * that bitmap on every draw, so a redraw picks up thumbnails loaded since the last one. The shade
 * setters only store values, which take effect on the next draw.
 */
package com.ss.ugc.android.editor.track.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.avgSpeed
import com.ss.ugc.android.editor.track.frame.FrameLoader

/**
 * One clip of a video track as a row of thumbnails, as wide as the clip lasts (PX_MS). Thumbnails
 * come from the frame fetcher (path, time ms, file's modification time); until one is there a
 * plain tile stands in its place. With the shade on, the parts before shadeClipStart and after
 * shadeClipEnd (µs from the clip's ends) are darkened.
 */
class ItemFrameView(context: Context) : View(context) {

    private var slot: NLETrackSlot? = null
    private var scrollX = 0
    /**
     * Called for each cell on every draw with path, time (ms) and modification time; null draws
     * the plain tile.
     */
    private var frameFetcher: ((String, Int, Long) -> Bitmap?)? = null
    private var enableShade = false
    private var shadeClipStart = 0L
    private var shadeClipEnd = 0L
    private val tilePaint = Paint().apply { color = Color.rgb(0x3A, 0x3A, 0x3A) }
    private val borderPaint = Paint().apply { color = Color.rgb(0x22, 0x22, 0x22); style = Paint.Style.STROKE; strokeWidth = 1f }
    private val shadePaint = Paint().apply { color = Color.argb(0x99, 0, 0, 0) }
    private val dst = RectF()
    private val src = Rect()

    fun getSlot(): NLETrackSlot? = slot

    fun setShadeClipStartTime(time: Long) {
        shadeClipStart = time
    }

    fun setShadeClipEndTime(time: Long) {
        shadeClipEnd = time
    }

    fun setEnableShade(enable: Boolean) {
        enableShade = enable
    }

    fun setFrameFetcher(fetcher: (path: String, timestamp: Int, lastModify: Long) -> Bitmap?) {
        frameFetcher = fetcher
        invalidate()
    }

    /**
     * requestLayout is needed because the width follows the new slot's duration.
     */
    @Suppress("UNUSED_PARAMETER")
    fun updateData(slot: NLETrackSlot, scrollX: Int, threshold: Int) {
        this.slot = slot
        this.scrollX = scrollX
        requestLayout()
        invalidate()
    }

    fun updateScrollX(scrollX: Int) {
        this.scrollX = scrollX
        invalidate()
    }

    /**
     * Converts µs to ms, then applies PX_MS px per ms.
     */
    private fun widthOf(slot: NLETrackSlot): Int = (slot.duration / 1000f * TrackConfig.PX_MS).toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = slot?.let { widthOf(it) } ?: 0
        setMeasuredDimension(width, resolveSize(TrackConfig.THUMB_HEIGHT, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val slot = slot ?: return
        val video = NLESegmentVideo.dynamicCast(slot.mainSegment)
        val path = FrameLoader.getFrameLoadPath(slot)
        val lastModified = FrameLoader.getFileLastModifiedTime(path)
        val isImage = video?.type == NLEResType.IMAGE
        val speed = video?.avgSpeed() ?: 1f
        val clipStartMs = (video?.timeClipStart ?: 0L) / 1000
        val thumb = TrackConfig.THUMB_WIDTH
        var x = 0
        while (x < width) {
            // x px past the clip's start is x / PX_MS ms of timeline; times the speed, that
            // becomes file time after the clip's start in the file, rounded down to the second.
            // Images always use 0.
            val timestamp = if (isImage) 0 else FrameLoader.accurateToSecond((clipStartMs + x / TrackConfig.PX_MS * speed).toInt())
            // The last cell is cut off at the view's right edge.
            dst.set(x.toFloat(), 0f, (x + thumb).toFloat().coerceAtMost(width.toFloat()), height.toFloat())
            val bitmap = frameFetcher?.invoke(path, timestamp, lastModified)
            if (bitmap != null && !bitmap.isRecycled) {
                // Crops the bitmap to the same share of its width as the cell shows, so a
                // half-visible last cell draws the bitmap's left half rather than squeezing the
                // whole bitmap in.
                val visible = dst.width() / thumb
                src.set(0, 0, (bitmap.width * visible).toInt().coerceAtLeast(1), bitmap.height)
                canvas.drawBitmap(bitmap, src, dst, null)
            } else {
                canvas.drawRect(dst, tilePaint)
                canvas.drawRect(dst, borderPaint)
            }
            x += thumb
        }
        if (enableShade) {
            // Converts the shade widths from µs to px: shadeClipStart darkens from the left edge
            // and shadeClipEnd from the right, and zero draws nothing.
            val startPx = shadeClipStart / 1000f * TrackConfig.PX_MS
            val endPx = shadeClipEnd / 1000f * TrackConfig.PX_MS
            if (startPx > 0) canvas.drawRect(0f, 0f, startPx, height.toFloat(), shadePaint)
            if (endPx > 0) canvas.drawRect(width - endPx, 0f, width.toFloat(), height.toFloat(), shadePaint)
        }
    }
}
