/*
 * Shows a track's frames as a strip with a movable time window on top, so the user can pick a
 * start time, an end time and a play position by dragging. setData converts the track's
 * microsecond times to milliseconds, rebuilds one ItemFrameView per sorted slot, then shows the
 * handles and attaches the touch listeners. setItemTrackCallback should come after it, because it
 * only wires frame fetching into frames that already exist. Dragging a handle changes the window's
 * margins through clipStart or clipEnd, dragging the outline translates the whole window, and
 * dragging the play head moves only the play head. Pixels and milliseconds convert through PX_MS,
 * and each finger release reports the chosen range through onClipChanged.
 */
package com.ss.ugc.android.editor.track.lite

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.theme.ThemeStore
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.track.R
import com.ss.ugc.android.editor.track.utils.SizeUtil
import com.ss.ugc.android.editor.track.utils.show
import com.ss.ugc.android.editor.track.widget.HorizontallyState
import com.ss.ugc.android.editor.track.widget.ItemFrameView
import com.ss.ugc.android.editor.track.widget.MoveTimePlayHead
import com.ss.ugc.android.editor.track.widget.MoveViewGroup
import com.ss.ugc.android.editor.track.widget.OnTrackDragListener
import com.ss.ugc.android.editor.track.widget.TrackConfig
import com.ss.ugc.android.editor.track.widget.TrackConfig.PX_MS
import com.ss.ugc.android.editor.track.widget.TrackStyle

/**
 * VideoTrack
 */
class AdjustTimeVideoTrack : RelativeLayout {
    private var movePx = 0.0f
    /**
     * Left and right pixel bounds, refilled from initLeft and initRight whenever initData or
     * setScaleSize runs.
     */
    private var minPx: Float = 0f
    private var maxPx: Float = 0f

    var transition: ImageView? = null

    var isFooterType = false
    var style = TrackStyle.NONE
        private set
    /**
     * Track length in milliseconds, taken from the track's maximum end; it bounds both the end of
     * the window and the play head.
     */
    var duration: Long = 0
        set
    var index = 0
        set

    /**
     * Horizontal scroll offset last passed to updateScrollX, which also forwards it to every frame
     * view.
     */
    var myScrollX = 0
        private set

    /**
     * Screen x of the inner edges of the left and right handles, refreshed by
     * setLeftAndRightPosition at the start of each handle drag.
     */
    private var leftPosition = 0
    private var rightPosition = 0

    private val screenWidth = SizeUtil.getScreenWidth(context)
    private var onDragListener: OnTrackDragListener? = null
    private var autoScrollSpeedRate = 1.0f
    private var minVideoDurationInMs = MIN_VIDEO_DURATION_IN_MS

    //持有一份scroll的obj对象用于自动滑动
    private var scrollState: HorizontallyState = HorizontallyState.NULL
    /**
     * Records which handle is being dragged; onMove sets it on every move.
     */
    private var clipState: HorizontallyState = HorizontallyState.NULL
    /**
     * Started when scrollState leaves NULL and cancelled when it returns to NULL.
     */
    private val autoScrollAnim = ValueAnimator.ofFloat(0f, 1f)

    /**
     * Track start and full length in milliseconds; setData gives sourceDuration the same value as
     * duration.
     */
    private var startTime: Long = 0
    private var sourceDuration: Long = 0

    private var itemTrackCallback: AdjustTrackCallback? = null

    /**
     * Window length in pixels: the full maxLength after initData, and maxLength minus both edge
     * offsets after setScaleSize.
     */
    private var currentLength: Float = 0F
    private var startClipLeftPosition: Int = 0
    private var startClipRightPosition: Int = 0

    /**
     * Divides every pixel length, so at speed 2 a 4000 ms source spans 2000 ms worth of pixels.
     */
    private var speed = 1.0f
    private var isImageTrack = false

    /**
     * Chosen range in milliseconds. setData sets endClip to the whole duration, while startClip
     * keeps its previous value, which is 0 on a new view.
     */
    private var startClip: Long = 0
    private var endClip: Long = 0
    private var epilogueAttached = false

    /**
     * Captured in the constructor because the property is non-null and has no other initializer.
     */
    private var lpFramesLayout: ConstraintLayout.LayoutParams

    /**
     * Gap between a handle and the frames; together with handleWidth it turns handle screen
     * positions into frame edges.
     */
    private val trackFrameViewMargin = resources.getDimensionPixelSize(R.dimen.track_video_margin)

    private val handleWidth = resources.getDimensionPixelSize(R.dimen.track_handle_width)

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        // Inflation must come first, because every findViewById here and in the listeners looks up
        // views from this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_adjust_video_track, this)
        val adjustLayout = findViewById<LinearLayout>(R.id.adjustframes)
        lpFramesLayout = adjustLayout.layoutParams as ConstraintLayout.LayoutParams

        val leftMove = findViewById<MoveViewGroup>(R.id.leftMove)
        // The handle icons come from the current theme, not from the layout.
        ThemeStore.setMainTrackLeftMoveIconRes(leftMove)

        val rightMove = findViewById<MoveViewGroup>(R.id.rightMove)
        ThemeStore.setMainTrackRightMoveIconRes(rightMove)
    }

    //设置裁剪起始时间
    private fun setStartClip(value: Long) {
        this.startClip = value
        itemFrameList.forEach { itemframe ->
            val targetSlot = itemframe.getSlot() ?: return@forEach
            // clipTime moves milliseconds onto the microsecond scale of slot times. For a slot
            // spanning 2000000 to 5000000 and a value of 3000, the shade start is 3000000 minus
            // 2000000, that is 1000000 past the slot start. A value beyond the slot end passes the
            // slot's end time itself.
            val clipTime = value * 1000
            itemframe.setShadeClipStartTime(if (clipTime > targetSlot.endTime) targetSlot.endTime else clipTime - targetSlot.startTime)
            itemframe.postInvalidate()
        }
    }

    //设置裁剪结束时间
    private fun setEndClip(value: Long) {
        this.endClip = value
        itemFrameList.forEach { itemframe ->
            val targetSlot = itemframe.getSlot() ?: return@forEach
            val clipTime = value * 1000
            // For a slot spanning 2000000 to 5000000 and a value of 4000, the shade end is 5000000
            // minus 4000000, so the last 1000000 of the slot is shaded. A value before the slot
            // start shades the whole slot length.
            itemframe.setShadeClipEndTime(if (clipTime < targetSlot.startTime) targetSlot.endTime - targetSlot.startTime else targetSlot.endTime - clipTime)
            itemframe.postInvalidate()
        }
    }

    private fun setScrollState(value: HorizontallyState) {
        // Setting the same state again is ignored, so the animator is not restarted while the
        // finger stays in one edge zone.
        if (scrollState == value) return

        scrollState = value
        when (value) {
            HorizontallyState.NULL -> {
                // Returning to NULL takes the current handle positions as the new drag baseline
                // and drops any accumulated offset.
                startClipLeftPosition = leftPosition
                startClipRightPosition = rightPosition
                dealDx = 0f
                autoScrollAnim.cancel()
            }
            else -> {
                autoScrollAnim.start()
            }
        }
    }

    private fun setClipState(value: HorizontallyState) {
        if (clipState == value) return

        clipState = value
    }

    private var initLeft = 0F
    private var initRight = 0F
    private var maxLength = 0F

    /**
     * 初始化基础操作
     */
    private fun initBase() {
        // Resets the style and makes all three drag targets visible before the listeners are
        // attached.
        this.style = TrackStyle.NONE
        findViewById<MoveViewGroup>(R.id.leftMove).show()
        findViewById<MoveViewGroup>(R.id.rightMove).show()
        findViewById<MoveViewGroup>(R.id.outline).show()

        initListener()
    }

    private fun initListener() {
        // Each handle move first refreshes the handles' screen positions, so the clip works from
        // where the handles are drawn now.
        findViewById<MoveViewGroup>(R.id.leftMove).setOnMoveListener { dis, rawX ->
            autoScrollSpeedRate = TrackConfig.calAutoScrollSpeedRate(rawX, screenWidth)
            setLeftAndRightPosition()
            onMove(HorizontallyState.LEFT, dis, rawX)
            DLog.d(TAG, "left onMove $autoScrollSpeedRate   $dis    $rawX")
        }
        findViewById<MoveViewGroup>(R.id.rightMove).setOnMoveListener { dis, rawX ->
            autoScrollSpeedRate = TrackConfig.calAutoScrollSpeedRate(rawX, screenWidth)
            setLeftAndRightPosition()
            onMove(HorizontallyState.RIGHT, dis, rawX)
            DLog.d(TAG, "right onMove $autoScrollSpeedRate   $dis    $rawX")
        }

        findViewById<MoveViewGroup>(R.id.leftMove).setOnMoveDownListener {
            // Stops the parent from taking the gesture as a scroll while a handle is held, and
            // records where the drag began.
            requestDisallowInterceptTouchEvent(true)
            setLeftAndRightPosition()
            startClipLeftPosition = leftPosition
            dealDx = 0f
            DLog.d(TAG, "left onMove down  ${startClipLeftPosition}   $dealDx    $index")
        }

        findViewById<MoveViewGroup>(R.id.rightMove).setOnMoveDownListener {
            requestDisallowInterceptTouchEvent(true)
            setLeftAndRightPosition()
            startClipRightPosition = rightPosition
            dealDx = 0f
            DLog.d(TAG, "right onMove down  ${startClipLeftPosition}   $dealDx    $index")
        }

        findViewById<MoveViewGroup>(R.id.leftMove).setOnMoveUpListener {
            // Lifting the finger gives touch handling back to the parent and reports the final
            // range once, not on every move.
            requestDisallowInterceptTouchEvent(false)
            itemTrackCallback?.onClipChanged(startClip, endClip)
        }

        findViewById<MoveViewGroup>(R.id.rightMove).setOnMoveUpListener {
            requestDisallowInterceptTouchEvent(false)
            itemTrackCallback?.onClipChanged(startClip, endClip)
        }

        findViewById<MoveViewGroup>(R.id.outline).setOnMoveDownListener {
            this@AdjustTimeVideoTrack.requestDisallowInterceptTouchEvent(true)
            DLog.d(TAG, "outline onMove down  ${startClipLeftPosition}   $dealDx    $index")
        }
        findViewById<MoveViewGroup>(R.id.outline).setOnMoveUpListener {
            this@AdjustTimeVideoTrack.requestDisallowInterceptTouchEvent(false)
            itemTrackCallback?.onClipChanged(startClip, endClip)
        }
        findViewById<MoveViewGroup>(R.id.outline).setOnMoveListener { dis, x ->
            val curParams = findViewById<LinearLayout>(R.id.adjust_ll).layoutParams as ConstraintLayout.LayoutParams
            val newX = findViewById<LinearLayout>(R.id.adjust_ll).translationX + dis
            // The window may slide right only as far as its end margin and left only as far as its
            // start margin, so it stays within the track. A move that would cross either limit is
            // dropped whole.
            if ((newX > 0 && newX > curParams.marginEnd) || (newX < 0 && newX < -curParams.marginStart)) {
                Log.d(
                    TAG,
                    "translateX over ${newX} ${curParams.marginStart}  ::: ${curParams.marginEnd}"
                )
                return@setOnMoveListener
            }
            findViewById<LinearLayout>(R.id.adjust_ll).translationX += dis
            findViewById<TextView>(R.id.start_time_tip).translationX += dis
            findViewById<TextView>(R.id.end_time_tip).translationX += dis
            // Both ends shift by the same number of milliseconds, each truncated to whole
            // milliseconds, so the window keeps its length apart from rounding.
            setStartClip((startClip + dis / PX_MS).toLong())
            setEndClip((endClip + dis / PX_MS).toLong())

            findViewById<TextView>(R.id.start_time_tip).text =
                (startClip / 1000).toString() + "." + startClip % 1000 / 100 + "S"
            findViewById<TextView>(R.id.end_time_tip).text =
                (endClip / 1000).toString() + "." + endClip % 1000 / 100 + "S"
            // After a slide, the play head jumps to the new start, and that position in
            // milliseconds is reported.
            findViewById<MoveTimePlayHead>(R.id.iv_move_time).translationX =
                startClip * PX_MS
            itemTrackCallback?.onPositionChanged(findViewById<MoveTimePlayHead>(R.id.iv_move_time).translationX / PX_MS)
        }

        findViewById<MoveTimePlayHead>(R.id.iv_move_time).setOnMoveDownListener {
            this@AdjustTimeVideoTrack.requestDisallowInterceptTouchEvent(true)
            DLog.d(TAG, "outline onMove down  ${startClipLeftPosition}   $dealDx    $index")
        }

        findViewById<MoveTimePlayHead>(R.id.iv_move_time).setOnMoveUpListener {
            this@AdjustTimeVideoTrack.requestDisallowInterceptTouchEvent(false)
        }
        findViewById<MoveTimePlayHead>(R.id.iv_move_time).setOnMoveListener { dis, x ->
            val newX = findViewById<MoveTimePlayHead>(R.id.iv_move_time).translationX + dis
            // The play head stays between the track start and 2 dp short of the track end in
            // pixels; moves beyond that are dropped.
            if (newX < 0 || newX > duration * PX_MS - SizeUtil.dp2px(2f)) {
                DLog.d(TAG, "time over move $newX ")
                return@setOnMoveListener
            }
            findViewById<MoveTimePlayHead>(R.id.iv_move_time).translationX = newX
            itemTrackCallback?.onPositionChanged(newX / PX_MS)
        }
    }

    private var dealDx = 0f

    /**
     * A left move adds dis to the start margin. A right move subtracts dis from the end margin,
     * because dragging right shrinks the space after the window.
     */
    private fun onMove(clipState: HorizontallyState, dis: Float, rawX: Float) {
        setClipState(clipState)
        if (clipState == HorizontallyState.LEFT) {
            val curParams =
                findViewById<LinearLayout>(R.id.adjust_ll).layoutParams as ConstraintLayout.LayoutParams
            //传参
            clipStart((curParams.marginStart + dis).toInt(), true)
        } else {
            val curParams =
                findViewById<LinearLayout>(R.id.adjust_ll).layoutParams as ConstraintLayout.LayoutParams
            clipEnd((curParams.marginEnd - dis).toInt())
        }
    }

    /**
     * 向左裁剪,
     * param left: 最新的与父容器左侧的距离
     * param: fromMove: 是否是鼠标拖动
     */
    private fun clipStart(left: Int, fromMove: Boolean = true) {
        //判断最新距离是否超出裁剪区域左边界,超出则直接返回
        if (left < -findViewById<LinearLayout>(R.id.adjust_ll).translationX) {
            // left is measured from the window's layout origin, so adding translationX gives the
            // start relative to the track; a start before the track is refused.
            return
        }
        //裁剪后时长需大于1s
        if (((endClip - (findViewById<LinearLayout>(R.id.adjust_ll).translationX + left) / PX_MS)) <= MIN_VIDEO_DURATION_IN_MS) {
            // The remaining range must exceed MIN_VIDEO_DURATION_IN_MS. With endClip at 5000 ms,
            // any start at 4000 ms or later is refused.
            return
        }
        var curParams =
            findViewById<LinearLayout>(R.id.adjust_ll).layoutParams as ConstraintLayout.LayoutParams
        var curParams2 =
            findViewById<TextView>(R.id.start_time_tip).layoutParams as ConstraintLayout.LayoutParams

        // The start tip shares the window's start margin, so it stays aligned with the left edge.
        curParams.marginStart = left
        findViewById<LinearLayout>(R.id.adjust_ll).layoutParams = curParams
        curParams2.marginStart = left
        findViewById<TextView>(R.id.start_time_tip).layoutParams = curParams2

        // A handle drag moves the play head to the new start, reports it, and then reads startClip
        // back from it. A call from code computes the same value without touching the play head.
        if (fromMove) {
            findViewById<MoveTimePlayHead>(R.id.iv_move_time).translationX =
                left + findViewById<LinearLayout>(R.id.adjust_ll).translationX
            itemTrackCallback?.onPositionChanged(findViewById<MoveTimePlayHead>(R.id.iv_move_time).translationX / PX_MS)

            setStartClip((findViewById<MoveTimePlayHead>(R.id.iv_move_time).translationX / PX_MS).toLong())
        } else {
            setStartClip(((left + findViewById<LinearLayout>(R.id.adjust_ll).translationX) / PX_MS).toLong())
        }
        // Tips show seconds with one digit of tenths, so 2345 ms reads 2.3S and 12050 ms reads
        // 12.0S.
        findViewById<TextView>(R.id.start_time_tip).text =
            (startClip / 1000).toString() + "." + startClip % 1000 / 100 + "S"
    }

    /**
     * right is the window's end margin, and the end in pixels is duration times PX_MS minus (right
     * minus translationX). With duration 10000 ms and that difference worth 3000 ms, the end falls
     * at 7000 ms.
     */
    private fun clipEnd(right: Int, fromMove: Boolean = true) {
        //判断最新距离是否超出裁剪区域右边界,超出则直接返回
        if (right < findViewById<LinearLayout>(R.id.adjust_ll).translationX) {
            // An end margin smaller than the window's translation is refused, which leaves the
            // margins and the clip unchanged.
            return
        }
        //裁剪后时长需大于1s
        if ((duration * PX_MS - (right - findViewById<LinearLayout>(R.id.adjust_ll).translationX)) / PX_MS - startClip <= MIN_VIDEO_DURATION_IN_MS) {

            // The end in milliseconds minus startClip must exceed 1000 ms. With startClip at 3000,
            // any end at 4000 ms or earlier is refused.
            return
        }
        var curParams2 =
            findViewById<TextView>(R.id.end_time_tip).layoutParams as ConstraintLayout.LayoutParams
        var curParams =
            findViewById<LinearLayout>(R.id.adjust_ll).layoutParams as ConstraintLayout.LayoutParams

        curParams.marginEnd = right
        findViewById<LinearLayout>(R.id.adjust_ll).layoutParams = curParams
        curParams2.marginEnd = right

        findViewById<TextView>(R.id.end_time_tip).layoutParams = curParams2
        // As in clipStart, a drag moves the play head to the new end, and endClip is read back
        // from its position.
        if (fromMove) {
            findViewById<MoveTimePlayHead>(R.id.iv_move_time).translationX =
                duration * PX_MS - (right - findViewById<LinearLayout>(R.id.adjust_ll).translationX)
            itemTrackCallback?.onPositionChanged(findViewById<MoveTimePlayHead>(R.id.iv_move_time).translationX / PX_MS)

            setEndClip((findViewById<MoveTimePlayHead>(R.id.iv_move_time).translationX / PX_MS).toLong())
        } else {
            setEndClip(((duration * PX_MS - (right - findViewById<LinearLayout>(R.id.adjust_ll).translationX)) / PX_MS).toLong())
        }
        findViewById<TextView>(R.id.end_time_tip).text =
            (endClip / 1000).toString() + "." + endClip % 1000 / 100 + "S"
    }

    /**
     * Picks an auto-scroll direction from the finger's raw x: RIGHT within
     * AUTO_SCROLL_START_POSITION of the right screen edge, LEFT within it of the left edge, and
     * NULL otherwise.
     */
    private fun setScrollState(rawX: Float) {
        val scrollState = when {
            rawX >= screenWidth - TrackConfig.AUTO_SCROLL_START_POSITION -> HorizontallyState.RIGHT
            rawX <= TrackConfig.AUTO_SCROLL_START_POSITION -> HorizontallyState.LEFT
            else -> HorizontallyState.NULL
        }
        setScrollState(scrollState)
    }

    //key frame view
    private val itemFrameList = arrayListOf<ItemFrameView>()

    private fun setLeftAndRightPosition() {
        val leftLocation = IntArray(2)
        val rightLocation = IntArray(2)
        findViewById<MoveViewGroup>(R.id.leftMove).getLocationOnScreen(leftLocation)
        findViewById<MoveViewGroup>(R.id.rightMove).getLocationOnScreen(rightLocation)
        // The left edge is taken past the handle's width and the margin, and the right edge is the
        // right handle's x less the margin, which gives the frames' span on screen.
        leftPosition = leftLocation[0] + (handleWidth + trackFrameViewMargin)
        rightPosition = rightLocation[0] - trackFrameViewMargin

        DLog.d(TAG, "leftPosition is $leftPosition right position is $rightPosition")
    }

    /**
     * track
     */
    fun setData(
        nleTrack: NLETrack,
        scrollX: Int
    ) {
        // NLE track times are divided by 1000 to get milliseconds. endClip starts at the full
        // duration, so the range covers the whole track until setTimeClip narrows it.
        startTime = nleTrack.getStartTime() / 1000
        duration = nleTrack.getMaxEnd() / 1000
        sourceDuration = nleTrack.getMaxEnd() / 1000
        setEndClip(duration)
        initData()

        // Old frame views are removed and the list is cleared before rebuilding, so itemFrameList
        // matches the views in the container.
        findViewById<LinearLayout>(R.id.adjustframes).removeAllViews()
        itemFrameList.clear()
        nleTrack.getSortedSlots().forEach { slot ->
            val itemFrame = ItemFrameView(context)
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // Shading is enabled so that the clip times set through setStartClip and setEndClip
            // are drawn on each frame.
            itemFrame.setEnableShade(true)
            findViewById<LinearLayout>(R.id.adjustframes).addView(itemFrame, lp)
            itemFrame.updateData(slot = slot, scrollX = scrollX, threshold = 0)
            itemFrameList.add(itemFrame)
        }
        requestLayout()

        initBase()
    }

    private fun initData() {
        // maxLength is the track's pixel width at the current speed: two thumbnails for an
        // unattached footer, the fixed footer duration for an attached one, and the full source
        // otherwise. For example, a 6000 ms source at speed 1.5 spans 4000 ms worth of pixels.
        maxLength = if (isFooterAndNotAttached()) {
            2f * (TrackConfig.THUMB_WIDTH)
        } else if (isFooterType) {
            (MOVIE_FOOT_DURATION / speed) * PX_MS
        } else {
            (sourceDuration / speed) * PX_MS
        }

        initLeft = startTime / speed * PX_MS
        // Footers get no right offset. Other tracks take the source time left after the duration
        // and the start, divided by speed.
        initRight = if (isFooterAndNotAttached() || isFooterType) {
            0f
        } else {
            ((sourceDuration - duration - startTime) / speed) * PX_MS
        }
        minPx = initLeft
        maxPx = initRight
        currentLength = maxLength
        DLog.d(
            TAG, "init left is $initLeft init right is $initRight max length is $maxLength"
        )

    }

    /**
     * Recomputes the same bounds as initData, but sets currentLength to the length left after
     * subtracting both edge offsets.
     */
    fun setScaleSize() {

        maxLength = if (isFooterAndNotAttached()) {
            2f * (TrackConfig.THUMB_WIDTH)
        } else if (isFooterType) {
            (MOVIE_FOOT_DURATION / speed) * PX_MS
        } else {
            (sourceDuration / speed) * PX_MS
        }

        initLeft = startTime / speed * PX_MS
        initRight = if (isFooterAndNotAttached() || isFooterType) {
            0f
        } else {
            ((sourceDuration - duration - startTime) / speed) * PX_MS
        }
        minPx = initLeft
        maxPx = initRight
        currentLength = maxLength - minPx - maxPx
        DLog.d(
            TAG, "init left is $initLeft init right is $initRight max length is $maxLength"
        )

    }

    private fun isFooterAndNotAttached() = isFooterType && !epilogueAttached

    /**
     * Stores the callback and routes each existing frame's bitmap requests to it; frames built by
     * a later setData get no fetcher from this call.
     */
    fun setItemTrackCallback(callback: AdjustTrackCallback) {
        this.itemTrackCallback = callback
        itemFrameList.forEach { it ->
            it.setFrameFetcher { path, timestamp, lastModify ->
                callback.getFrameBitmap(path, timestamp, lastModify)
            }
        }
    }

    fun updateScrollX(scrollX: Int) {
        myScrollX = scrollX
        itemFrameList.forEach { itemFrameView ->
            itemFrameView.updateScrollX(scrollX)
        }
    }

    fun refreshAllSlotFrames() {
        itemFrameList.forEach { itemFrameView ->
            itemFrameView.postInvalidate()
        }
    }

    fun setTimeClip(slot: NLETrackSlot) {
        //获取主轨左侧最左边以后的time
        val position = (slot.startTime / 1000) * PX_MS

        //获取主轨右侧最右边的time
        if (slot.endTime / 1000 > startTime + duration) {
            // Clamps the slot's end to the track end on the slot object itself, so the caller's
            // slot is changed as well.
            slot.endTime = (startTime + duration) * 1000
        }
        // positionEnd is the end margin in pixels, covering the time from the slot end to
        // duration. With duration 10000 ms and a slot end of 7000 ms, it is worth 3000 ms. Slot
        // times are divided by 1000 with whole-number division before scaling.
        val positionEnd = ((duration - slot.endTime / 1000) * PX_MS)
        Log.d(TAG, "setTimeClip position changed $position  :: $positionEnd")
        // Both calls go through the usual bounds and minimum-length checks, so a range that fails
        // them leaves the matching margin as it was.
        clipStart(position.toInt(), false)
        clipEnd(positionEnd.toInt(), false)

        // The play head is put back at the track start once the window is placed.
        findViewById<MoveTimePlayHead>(R.id.iv_move_time).translationX = 0f
    }

    /**
     * 设置主轨当前时间
     */
    fun updatePosition(position: Long?) {
        //转换成像素
        if (position != null) {
            // position is in microseconds, and whole-number division drops the remainder, so 2999
            // maps to 2 ms before scaling. A null position leaves the play head where it is.
            findViewById<MoveTimePlayHead>(R.id.iv_move_time).translationX =
                ((position / 1000) * PX_MS)
        };
    }

    fun toggleAdjustTimeZone(show: Boolean) {
        // INVISIBLE rather than GONE keeps the window's space in the layout, and each frame's
        // shading follows the same flag.
        if (show) {
            findViewById<LinearLayout>(R.id.adjust_ll).visibility = View.VISIBLE
            findViewById<TextView>(R.id.start_time_tip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.end_time_tip).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.adjust_ll).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.start_time_tip).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.end_time_tip).visibility = View.INVISIBLE
        }
        itemFrameList.forEach { itemfrm ->
            itemfrm.setEnableShade(show)
            itemfrm.postInvalidate()
        }
    }

    /**
     * Host hooks: frame bitmaps for thumbnails, the play position in milliseconds during drags,
     * and the final range in milliseconds when a finger lifts.
     */
    interface AdjustTrackCallback {
        fun getFrameBitmap(path: String, timestamp: Int, lastModify: Long): Bitmap?
        fun onPositionChanged(position: Float)
        fun onClipChanged(startClip: Long, endClip: Long)
    }

    companion object {
        /**
        最小视频时长：单位ms
         */
        const val MIN_VIDEO_DURATION_IN_MS = 1000

        /**
        最小吸附距离：
         */
        val MIN_ABSORPTION_INTERVAL = SizeUtil.dp2px(10f)

        const val TAG = "ItemTrackLayout"

        //几条子轨最多
        const val MAX_SUB_VIDEO_TRACK_NUM = 6

        const val LEFT = 0

        const val RIGHT = 1

        /**
         * duration of movie foot.
         */
        const val MOVIE_FOOT_DURATION = 2000L
    }
}
