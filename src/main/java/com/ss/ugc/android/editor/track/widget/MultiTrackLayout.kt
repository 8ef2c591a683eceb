/*
 * Inside a FrameLayout it stacks three layers: a horizontal row with one ItemFrameView per slot
 * plus a trailing empty view, then the two trim handles, then (in dispatchDraw) the animation tags
 * and the selection frame. Clip positions are not stored; each x is recomputed by summing the
 * widths of the clips before it. A trim gesture runs startClip, then moveClip for each move, then
 * stopClip, with clipSide and clipOffset holding the gesture's state in between.
 */
package com.ss.ugc.android.editor.track.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLEVideoAnimation
import com.ss.ugc.android.editor.track.utils.SizeUtil
import kotlin.math.roundToInt

/**
 * The main track: its clips side by side as thumbnail rows, the selected one framed (LINE) or with
 * two handles to trim it (CLIP), and, when the app shows it, an empty stretch after the clips.
 * Trimming reports the new clip range (ms of the file) through the ItemClipCallback.
 */
class MultiTrackLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MultiCustomTrackLayout(context, attrs, defStyleAttr) {

    /** what the track asks of its host */
    interface ReactCallback {
        fun getMusicBeats(): List<Long>
        fun addTailLeader()
        /**
         * Called from each clip view's onDraw once per thumbnail cell; null draws the placeholder
         * tile.
         */
        fun getFrameBitmap(path: String, timestamp: Int, lastModify: Long): Bitmap?
        fun getPlayPosition(): Long
    }

    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private val frames = ArrayList<ItemFrameView>()
    /**
     * Maps clip index to animation; entries whose index falls out of range after the slots change
     * are kept but not drawn.
     */
    private val animations = HashMap<Int, NLEVideoAnimation?>()
    private val adjustView = View(context).apply { setBackgroundColor(Color.rgb(0x2A, 0x2A, 0x2A)) }
    private val handleWidth = SizeUtil.dp2px(16f)
    private val leftHandle = MoveViewGroup(context).apply { setBackgroundColor(Color.WHITE) }
    private val rightHandle = MoveViewGroup(context).apply { setBackgroundColor(Color.WHITE) }
    private val selectPaint = Paint().apply { color = Color.WHITE; style = Paint.Style.STROKE; strokeWidth = SizeUtil.dp2px(2f).toFloat() }
    private val tagPaint = Paint().apply { color = Color.argb(0xCC, 0xFE, 0x2C, 0x55) }
    private var clipCallback: ItemClipCallback? = null
    private var reactCallback: ReactCallback? = null
    private var slots: List<NLETrackSlot> = emptyList()
    private var myScrollX = 0
    private var adjustDuration = 0L
    /**
     * -1 when no clip is selected.
     */
    private var selectIndex = -1
    private var style = TrackStyle.NONE
    /**
     * -1 outside a trim gesture, 0 for the left handle and 1 for the right; clipOffset is the px
     * dragged since that gesture's down.
     */
    private var clipSide = -1
    private var clipOffset = 0f

    init {
        setWillNotDraw(false)
        addView(row, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        // The handles are added after the row so they draw over it, and stay hidden until the CLIP
        // style.
        listOf(leftHandle to 0, rightHandle to 1).forEach { (handle, side) ->
            handle.visibility = View.GONE
            addView(handle, LayoutParams(handleWidth, LayoutParams.MATCH_PARENT))
            handle.setOnMoveDownListener { startClip(side) }
            handle.setOnMoveListener { dis, _ -> moveClip(side, dis) }
            handle.setOnMoveUpListener { stopClip() }
        }
    }

    fun setCallback(clipCallback: ItemClipCallback, reactCallback: ReactCallback) {
        this.clipCallback = clipCallback
        this.reactCallback = reactCallback
        frames.forEach { bindFetcher(it) }
    }

    private fun bindFetcher(view: ItemFrameView) {
        // The lambda reads reactCallback on each call, so it follows a later setCallback.
        view.setFrameFetcher { path, timestamp, lastModify -> reactCallback?.getFrameBitmap(path, timestamp, lastModify) }
    }

    /** shows the clips afresh */
    fun init(slots: List<NLETrackSlot>) {
        this.slots = slots
        row.removeAllViews()
        frames.clear()
        slots.forEach { slot ->
            val view = ItemFrameView(context)
            view.updateData(slot = slot, scrollX = myScrollX, threshold = 0)
            bindFetcher(view)
            frames += view
            row.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
        // The empty stretch is added back last so it stays after the clips.
        row.addView(adjustView, LinearLayout.LayoutParams(adjustWidth(), LinearLayout.LayoutParams.MATCH_PARENT))
        placeHandles()
        requestLayout()
        invalidate()
    }

    /** the same clips with new values (times, speed): keeps the views, redraws them */
    fun updateSegmentList(slots: List<NLETrackSlot>) {
        // A different clip count rebuilds everything, since views are matched to slots by index.
        if (slots.size != frames.size) return init(slots)
        this.slots = slots
        slots.forEachIndexed { i, slot -> frames[i].updateData(slot = slot, scrollX = myScrollX, threshold = 0) }
        placeHandles()
        requestLayout()
        invalidate()
    }

    fun refreshAllTag() = invalidate()

    fun setVideoAnimChange(index: Int, animation: NLEVideoAnimation?) {
        animations[index] = animation
        invalidate()
    }

    private fun adjustWidth() = (adjustDuration / 1000f * TrackConfig.PX_MS).roundToInt()

    /** the empty stretch (µs) shown after the clips */
    fun addAdjustLayout(duration: Long) {
        adjustDuration = duration
        resizeAdjustLayout()
    }

    fun resizeAdjustLayout() {
        // Updates the width in place once the view has layout params, and otherwise gives it new
        // ones.
        adjustView.layoutParams = adjustView.layoutParams?.apply { width = adjustWidth() }
            ?: LinearLayout.LayoutParams(adjustWidth(), LinearLayout.LayoutParams.MATCH_PARENT)
    }

    fun updateScrollX(scrollX: Int) {
        myScrollX = scrollX
        frames.forEach { it.updateScrollX(scrollX) }
    }

    override fun getMyScrollX(): Int = myScrollX

    override fun refreshAllSlotFrames() = frames.forEach { it.invalidate() }

    /** the scale changed (TrackConfig.FRAME_DURATION): every clip is measured again */
    fun setScaleSize(scale: Double) {
        frames.forEach { it.requestLayout(); it.invalidate() }
        resizeAdjustLayout()
        placeHandles()
    }

    fun selectSlot(index: Int, style: TrackStyle) {
        // Any index outside the slots means nothing is selected.
        selectIndex = if (index in slots.indices) index else -1
        this.style = style
        placeHandles()
        invalidate()
    }

    fun unSelectSlot(isJustCloseClip: Boolean) {
        // Closing trimming leaves the clip selected and framed; any other call clears the
        // selection.
        if (isJustCloseClip && style == TrackStyle.CLIP) {
            style = TrackStyle.LINE
        } else {
            selectIndex = -1
            style = TrackStyle.NONE
        }
        placeHandles()
        invalidate()
    }

    fun setSelectSlotStyle(style: TrackStyle) {
        this.style = style
        placeHandles()
        invalidate()
    }

    /**
     * Uses the measured width, or the width from the duration before the first measure (when it is
     * 0): clips of 120 px and 80 px put index 2 at x = 200.
     */
    private fun slotLeft(index: Int): Int = (0 until index).sumOf { frames[it].measuredWidth.takeIf { w -> w > 0 } ?: width(slots[it]) }

    private fun width(slot: NLETrackSlot) = (slot.duration / 1000f * TrackConfig.PX_MS).roundToInt()

    private fun placeHandles() {
        val show = style == TrackStyle.CLIP && selectIndex in slots.indices
        leftHandle.visibility = if (show) View.VISIBLE else View.GONE
        rightHandle.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) return
        val left = slotLeft(selectIndex)
        // The left handle sits just outside the clip's left edge and the right handle at its right
        // edge; during a drag the moving handle follows the finger by clipOffset even where the
        // range is clamped.
        leftHandle.translationX = left - handleWidth + if (clipSide == 0) clipOffset else 0f
        rightHandle.translationX = left + width(slots[selectIndex]) + if (clipSide == 1) clipOffset else 0f
    }

    private fun startClip(side: Int) {
        val slot = slots.getOrNull(selectIndex) ?: return
        clipSide = side
        clipOffset = 0f
        clipCallback?.startClip(slot, selectIndex)
    }

    /**
     * A handle moved by dis px: the clip's range in its file moves by as many ms (at its speed),
     * never past the file's ends nor shorter than one thumbnail's time.
     */
    private fun moveClip(side: Int, dis: Float) {
        val slot = slots.getOrNull(selectIndex) ?: return
        val video = NLESegmentVideo.dynamicCast(slot.mainSegment) ?: return
        val speed = video.absSpeed.takeIf { it > 0f } ?: 1f
        // The file's length in ms, or the clip's end when the segment has no resource.
        val fileMs = (video.resource?.duration ?: video.timeClipEnd) / 1000
        var start = video.timeClipStart / 1000
        var end = video.timeClipEnd / 1000
        // The shortest allowed clip is one thumbnail's width of timeline in file time; for
        // example, 60 px at 0.1 px/ms and speed 2 is 1200 ms.
        val minMs = (TrackConfig.THUMB_WIDTH / TrackConfig.PX_MS * speed).toLong()
        val offset = clipOffset + dis
        // Uses the whole offset since the down, not just this move; at 0.1 px/ms and speed 2, 50
        // px is 1000 ms.
        val deltaMs = (offset / TrackConfig.PX_MS * speed).toLong()
        // The left edge stays within 0..end-minMs and the right edge within start+minMs..fileMs;
        // with start 3000, end 8000, minMs 1200 and a 1000 ms delta, the left edge becomes 4000.
        // The inner coerce calls keep each lower bound at or below its upper bound, since coerceIn
        // throws otherwise.
        if (side == 0) start = (start + deltaMs).coerceIn(0, (end - minMs).coerceAtLeast(0)) else end = (end + deltaMs).coerceIn((start + minMs).coerceAtMost(fileMs), fileMs)
        clipOffset = offset
        placeHandles()
        // Reports start and length in ms, the index and the raw px offset; this layout does not
        // change the slot itself.
        clipCallback?.clipStateChanged(slot, side, start.toInt(), (end - start).toInt(), selectIndex, clipOffset)
    }

    private fun stopClip() {
        clipSide = -1
        // Resetting the gesture state lets placeHandles put both handles back at the clip's edges.
        clipOffset = 0f
        placeHandles()
        clipCallback?.stopClip()
    }

    /**
     * Draws after the children so the marks sit above the thumbnails: a 3 dp tag bar along the top
     * of each animated clip, and a stroke around the selected clip in any style but NONE.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        animations.forEach { (index, animation) ->
            if (animation != null && index in slots.indices) {
                val left = slotLeft(index).toFloat()
                canvas.drawRect(left, 0f, left + width(slots[index]), SizeUtil.dp2px(3f).toFloat(), tagPaint)
            }
        }
        if (selectIndex in slots.indices && style != TrackStyle.NONE) {
            val left = slotLeft(selectIndex).toFloat()
            canvas.drawRect(left, 0f, left + width(slots[selectIndex]), height.toFloat(), selectPaint)
        }
    }
}
