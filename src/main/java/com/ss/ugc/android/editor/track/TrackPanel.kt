package com.ss.ugc.android.editor.track

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.track.fuctiontrack.TrackInfo
import com.ss.ugc.android.editor.track.utils.SizeUtil
import com.ss.ugc.android.editor.track.widget.ITrackTimeLinePaint
import com.ss.ugc.android.editor.track.widget.MultiTrackLayout
import com.ss.ugc.android.editor.track.widget.OnScrollStateChangeListener
import com.ss.ugc.android.editor.track.widget.ScaleGestureDetector
import com.ss.ugc.android.editor.track.widget.ScrollState
import com.ss.ugc.android.editor.track.widget.TrackConfig
import com.ss.ugc.android.editor.track.widget.TrackScrollContainer
import com.ss.ugc.android.editor.track.widget.TrackStyle
import kotlin.math.roundToInt

/**
 * The editor's multi-track timeline: a time ruler, the main track (thumbnails) and the sub-tracks
 * (one row each), scrolled sideways under a fixed play head in the middle. Scroll x / PX_MS is the
 * play time (ms). MultiTrackController fills it from the NLE model; a tap selects the slot under
 * it (slotClickListener, null for blank space), a drag seeks (onVideoPositionChanged), a pinch
 * zooms, and updatePlayState follows the player. Over the main track: the cover button at its head,
 * a transition button between each two clips and + (add media) after its end.
 */
class TrackPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ITrackPanel {

    private val verticalScroll = ScrollView(context)
    private val scrollContainer = TrackScrollContainer(context)
    private val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val ruler = RulerView(context)

    /** the main track, driven by MultiTrackController's MainTrackController */
    val mainTrack = MultiTrackLayout(context)
    private val subTrackGroup = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val playHeadPaint = Paint().apply { color = Color.WHITE; strokeWidth = SizeUtil.dp2px(2f).toFloat() }

    var innerListener: TrackPanelInnerListener? = null
    var slotClickListener: ((NLETrackSlot?) -> Unit)? = null
    var controlListener: TrackPanelControlListener? = null
        private set
    val actionListener: TrackPanelActionListener?
        get() = controlListener?.getTrackPanelListener()

    var timeLinePaint: ITrackTimeLinePaint? = null
        set(value) {
            field = value
            ruler.invalidate()
        }

    /** the main track's slots in order, for taps on it */
    var mainTrackSlots: List<NLETrackSlot> = emptyList()
        set(value) {
            field = value
            placeMainTrackButtons()
        }

    /** the main track's buttons, laid over it from one button's width before its start to one after its end */
    private val mainTrackButtons = FrameLayout(context)
    private val buttonSize = TrackConfig.THUMB_HEIGHT
    private val coverButton = button(R.id.track_cover, R.string.ck_track_cover, Color.rgb(0x3A, 0x3A, 0x3A), Color.WHITE) {
        actionListener?.onUpdateVideoCover()
    }
    private val addButton = button(R.id.track_add, R.string.ck_track_add, Color.WHITE, Color.BLACK) {
        actionListener?.onAddResourceClick()
    }

    /** read by whoever moves or trims slots: whether a slot may reach past the main video / all videos */
    var canMoveOutOfMainVideo = true
        private set
    var canMoveOutOfVideo = true
        private set

    private var subTracks: List<TrackInfo> = emptyList()
    private var selectedSubSlot: NLETrackSlot? = null
    private var durationUs = 0L
    private var scale = 1.0
    private var userTouching = false

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            slotClickListener?.invoke(slotAt(e.x - content.paddingLeft, e.y))
            return true
        }
    })

    init {
        TrackSdk.init(context.applicationContext)
        val rowHeight = SizeUtil.dp2px(24f)
        content.addView(ruler, LinearLayout.LayoutParams(0, rowHeight))
        content.addView(mainTrack, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, TrackConfig.THUMB_HEIGHT))
        content.addView(mainTrackButtons, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, buttonSize).apply {
            topMargin = -buttonSize
            leftMargin = -buttonSize
            rightMargin = -buttonSize
        })
        // the cover button lies in the content's left padding
        content.clipToPadding = false
        placeMainTrackButtons()
        content.addView(subTrackGroup, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        content.setOnTouchListener { _, e -> tapDetector.onTouchEvent(e) }
        scrollContainer.addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        verticalScroll.isVerticalScrollBarEnabled = false
        // the content fills the panel, so a tap below the tracks is a tap on blank space
        verticalScroll.isFillViewport = true
        verticalScroll.addView(scrollContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(verticalScroll, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setWillNotDraw(false)
        scrollContainer.setOnScrollStateChangeListener(object : OnScrollStateChangeListener {
            override fun onScrollStateChanged(state: ScrollState, scrollX: Int, scrollY: Int) {
                innerListener?.updateScrollX(scrollX, mustRefresh = state == ScrollState.IDLE)
                if (userTouching && state != ScrollState.IDLE) {
                    val maxX = (durationUs / 1000f * TrackConfig.PX_MS).roundToInt()
                    actionListener?.onVideoPositionChanged(
                        SeekInfo(positionOf(scrollX), isFromUser = true, isEnd = durationUs > 0 && scrollX >= maxX)
                    )
                }
            }
        })
        scrollContainer.setScaleGestureDetector(ScaleGestureDetector(object : ScaleGestureDetector.OnScaleGestureListener {
            override fun onScaleBegin(view: View, scaleGestureDetector: ScaleGestureDetector): Boolean {
                actionListener?.onScaleBegin()
                return true
            }

            override fun onScale(view: View, scaleGestureDetector: ScaleGestureDetector): Boolean {
                setScale(scale * scaleGestureDetector.scaleFactor)
                return true
            }

            override fun onScaleEnd(view: View, scaleGestureDetector: ScaleGestureDetector) {}
        }))
    }

    fun setTrackPanelControlListener(listener: TrackPanelControlListener?) {
        controlListener = listener
    }

    fun setCanMoveOutOfMainVideo(canMove: Boolean) {
        canMoveOutOfMainVideo = canMove
    }

    fun setCanMoveOutOfVideo(canMove: Boolean) {
        canMoveOutOfVideo = canMove
    }

    private fun positionOf(scrollX: Int): Long = (scrollX / TrackConfig.PX_MS).toLong() * 1000

    /** the play head's time (µs) */
    val playPosition: Long
        get() = positionOf(scrollContainer.scrollX)

    /**
     * The player moved to state.position (µs): the timeline scrolls there (smoothly if asked) without
     * seeking back. While playing, a selection the play head has left is dropped.
     */
    fun updatePlayState(state: PlayPositionState, smooth: Boolean) {
        userTouching = false
        val x = (state.position / 1000f * TrackConfig.PX_MS).roundToInt()
        if (smooth) scrollContainer.smoothScrollTo(x, 0) else scrollContainer.scrollToHorizontally(x)
        if (state.isPlaying) innerListener?.unSelectSlotIfNeed(state.position)
        if (state.notifyListener) actionListener?.onVideoPositionChanged(SeekInfo(state.position, isFromUser = false))
    }

    /** the model's length (µs): how far the timeline reaches */
    fun updateDuration(duration: Long) {
        durationUs = duration
        relayoutRows()
    }

    fun updateSubTracks(tracks: List<TrackInfo>) {
        subTracks = tracks
        subTrackGroup.removeAllViews()
        tracks.forEach { info ->
            subTrackGroup.addView(SubTrackRow(context, info), LinearLayout.LayoutParams(rowWidth(), SizeUtil.dp2px(32f)).apply {
                topMargin = SizeUtil.dp2px(4f)
            })
        }
        relayoutRows()
    }

    /** frames a sub-track slot (null: none); the main track's selection is MainTrackController's */
    fun selectSubSlot(slot: NLETrackSlot?) {
        selectedSubSlot = slot
        invalidateTracks()
    }

    fun invalidateTracks() {
        relayoutRows()
        mainTrack.invalidate()
        for (i in 0 until subTrackGroup.childCount) subTrackGroup.getChildAt(i).invalidate()
    }

    /** brings the audio rows (the sub-tracks, below the main track) into view, or back to the top */
    fun scrollAudioTrack(show: Boolean) {
        verticalScroll.smoothScrollTo(0, if (show) subTrackGroup.top else 0)
    }

    /** zoom: px per ms grows with the scale (0.1 to 10); the play head stays at its time */
    fun setScale(newScale: Double) {
        val position = playPosition
        scale = newScale.coerceIn(0.1, 10.0)
        TrackConfig.FRAME_DURATION = (1000 / scale).toInt()
        scrollContainer.setTimelineScale(TrackConfig.PX_MS)
        innerListener?.setScaleSize(scale)
        relayoutRows()
        post { scrollContainer.scrollToHorizontally((position / 1000f * TrackConfig.PX_MS).roundToInt()) }
    }

    private fun rowWidth() = (durationUs / 1000f * TrackConfig.PX_MS).roundToInt()

    private fun relayoutRows() {
        ruler.layoutParams = ruler.layoutParams.apply { width = rowWidth() }
        for (i in 0 until subTrackGroup.childCount) {
            val row = subTrackGroup.getChildAt(i)
            row.layoutParams = row.layoutParams.apply { width = rowWidth() }
        }
        scrollContainer.updateTotalDuration(durationUs / 1000)
        placeMainTrackButtons()
    }

    private fun button(id: Int, textId: Int, background: Int, textColor: Int, onClick: () -> Unit) = TextView(context).apply {
        this.id = id
        setText(textId)
        gravity = Gravity.CENTER
        textSize = 11f
        setBackgroundColor(background)
        setTextColor(textColor)
        setOnClickListener { onClick() }
    }

    private fun x(timeUs: Long) = buttonSize + (timeUs / 1000f * TrackConfig.PX_MS).roundToInt()

    /** the cover button, a transition button on each boundary between two clips, + after the last clip */
    private fun placeMainTrackButtons() {
        mainTrackButtons.removeAllViews()
        mainTrackButtons.addView(coverButton, LayoutParams(buttonSize, buttonSize))
        val small = SizeUtil.dp2px(20f)
        mainTrackSlots.zipWithNext().forEach { (slot, next) ->
            val transition = button(R.id.track_transition, R.string.ck_track_transition, Color.WHITE, Color.BLACK) {
                actionListener?.onTransitionClick(slot, next)
            }
            mainTrackButtons.addView(transition, LayoutParams(small, small).apply {
                leftMargin = x(slot.endTime) - small / 2
                topMargin = (buttonSize - small) / 2
            })
        }
        mainTrackButtons.addView(addButton, LayoutParams(buttonSize, buttonSize).apply {
            leftMargin = x(mainTrackSlots.lastOrNull()?.endTime ?: 0)
        })
    }

    /** the slot at x (px from the timeline's start) and y (px in the content), null for blank space */
    private fun slotAt(x: Float, y: Float): NLETrackSlot? {
        val timeUs = (x / TrackConfig.PX_MS * 1000).toLong()
        if (y >= mainTrack.top && y < mainTrack.bottom) {
            return mainTrackSlots.firstOrNull { timeUs >= it.startTime && timeUs < it.endTime }
        }
        val rowY = y - subTrackGroup.top
        for (i in 0 until subTrackGroup.childCount) {
            val row = subTrackGroup.getChildAt(i)
            if (rowY >= row.top && rowY < row.bottom) {
                return subTracks.getOrNull(i)?.slotList?.firstOrNull { timeUs >= it.startTime && timeUs < it.endTime }
            }
        }
        return null
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) userTouching = true
        return super.dispatchTouchEvent(ev)
    }

    /** half the panel's width of room before and after the timeline, so its ends reach the play head */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val half = MeasureSpec.getSize(widthMeasureSpec) / 2
        if (content.paddingLeft != half) content.setPadding(half, 0, half, 0)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        canvas.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), playHeadPaint)
    }

    /** one sub-track: its slots as blocks at their times, coloured by the track's kind */
    private inner class SubTrackRow(context: Context, private val info: TrackInfo) : View(context) {
        private val slotPaint = Paint().apply { color = colorOf(info.trackType) }
        private val selectPaint = Paint().apply { color = Color.WHITE; style = Paint.Style.STROKE; strokeWidth = SizeUtil.dp2px(2f).toFloat() }

        override fun onDraw(canvas: Canvas) {
            info.slotList.forEach { slot ->
                val left = slot.startTime / 1000f * TrackConfig.PX_MS
                val right = slot.endTime / 1000f * TrackConfig.PX_MS
                canvas.drawRect(left, 0f, right, height.toFloat(), slotPaint)
                if (slot == selectedSubSlot) canvas.drawRect(left, 0f, right, height.toFloat(), selectPaint)
            }
        }
    }

    private fun colorOf(type: NLETrackType): Int = when (type) {
        NLETrackType.AUDIO -> Color.rgb(0x2E, 0x7D, 0x6B)
        NLETrackType.STICKER -> Color.rgb(0xB0, 0x6A, 0x1E)
        NLETrackType.VIDEO -> Color.rgb(0x3B, 0x5B, 0x9A)
        NLETrackType.EFFECT -> Color.rgb(0x7A, 0x3E, 0x9D)
        NLETrackType.FILTER -> Color.rgb(0x8A, 0x2E, 0x4A)
        else -> Color.rgb(0x55, 0x55, 0x55)
    }

    /** the ruler: a tick every half thumbnail, drawn by timeLinePaint over the visible part */
    private inner class RulerView(context: Context) : View(context) {
        private val clip = Rect()

        override fun onDraw(canvas: Canvas) {
            val paint = timeLinePaint ?: return
            canvas.getClipBounds(clip)
            val step = TrackConfig.THUMB_WIDTH / 2f
            var index = (clip.left / step).toInt().coerceAtLeast(0)
            while (index * step <= clip.right && index * step <= width + paint.getExtraLength()) {
                val seconds = index * TrackConfig.FRAME_DURATION / 2 / 1000f
                paint.drawOn(canvas, index, index * step, height / 2f, seconds, durationUs / 1000)
                index++
            }
        }
    }
}
