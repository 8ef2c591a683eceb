/*
 * A scrollable audio waveform that draws one vertical bar per SAMPLE milliseconds of audio and
 * keeps scrollX tied to playback time. bindMusic loads the wave data on an IO coroutine, then
 * start posts this view as a Runnable on playHandler. Each run reads the player position, smooths
 * it through ProgressManager, scrolls to the matching pixel offset, notifies updateNotify and
 * reposts itself every FRESH_INTERVAL. A drag sets isScroll, which stops the automatic scrolling;
 * on release the scroll offset is turned back into milliseconds, passed to seek, and the loop
 * restarts. pause, onCompletion and detaching from the window remove the pending callback.
 */
package com.ss.ugc.android.editor.components.music.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import com.volcengine.ckbase.utils.SizeUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.abs

class MusicWavePreview : View, Runnable {

    private var musicControl: MusicWavePreviewContent.IMusicControl? = null

    private var musicFileInfo: MusicInfoProvider.MusicFileInfo? = null

    /**
     * Only wavePaint and wavePointPaint follow this colour, while defaultPaint keeps its grey; an
     * equal value returns early so the view is not redrawn.
     */
    var waveColor = AUDIO_WAVE_COLOR
        set(value) {
            if (value == field) {
                return
            }
            field = value
            wavePaint.color = value
            wavePointPaint.color = value
            invalidate()
        }

    private val wavePaint = Paint()
    private val wavePointPaint = Paint()
    private val defaultPaint = Paint()

    /**
     * Bar i is drawn at leftOffset + i * waveTotalWidth in content coordinates, so the bar for the
     * current scrollX always appears this many pixels from the left edge.
     */
    private var leftOffset = SizeUtil.dp2px(86f)//左边空出的长度
    private var waveWidth = SizeUtil.dp2px(1.5f)
    /**
     * The pitch of one bar, its width plus the gap; this is the pixels-per-SAMPLE scale that
     * scrollTo, run and getCurrentPlayPosition use.
     */
    private var waveTotalWidth = SizeUtil.dp2px(2.5f)

    /**
     * downX is the touch-down x; lastX is the previous drag x, used to scroll by small steps.
     */
    private var downX: Int = 0
    private var lastX: Int = 0

    /**
     * True from the moment a drag passes the touch slop until up or cancel; while it is true, run
     * leaves the scroll position alone.
     */
    private var isScroll = false

    private var viewHeight = 0
    private var viewWidth = 0

    private var isPlaying = false

    var updateNotify: IUpdateNotify? = null

    /**
     * Created on the first run and reset whenever the baseline position must be taken again.
     */
    private var progressManager: ProgressManager? = null

    /**
     * Created without a Looper, so it posts to the looper of the thread that builds the view.
     */
    private var playHandler: Handler = Handler()

    /**
     * All three constructors set up the paints in the same way; the layout listener records the
     * size and rebuilds playCompletelyRect (the strip left of leftOffset, full height) only when
     * the width or height changes.
     */
    constructor(context: Context) : super(context) {
        wavePaint.color = waveColor
        wavePaint.strokeWidth = waveWidth.toFloat()
        wavePaint.style = Paint.Style.STROKE
        wavePaint.isAntiAlias = true

        wavePointPaint.color = waveColor
        wavePointPaint.strokeWidth = 1f
        wavePointPaint.style = Paint.Style.STROKE
        wavePointPaint.isAntiAlias = true

        defaultPaint.color = AUDIO_WAVE_DEFAULT_COLOR
        defaultPaint.strokeWidth = waveWidth.toFloat()
        defaultPaint.style = Paint.Style.STROKE
        defaultPaint.isAntiAlias = true

        viewTreeObserver.addOnGlobalLayoutListener {
            if (viewHeight == height && viewWidth == width) {
                return@addOnGlobalLayoutListener
            }

            viewHeight = height
            viewWidth = width

            playCompletelyRect = Rect(0, 0, leftOffset, viewHeight)
        }

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        wavePaint.color = waveColor
        wavePaint.strokeWidth = waveWidth.toFloat()
        wavePaint.style = Paint.Style.STROKE
        wavePaint.isAntiAlias = true

        wavePointPaint.color = waveColor
        wavePointPaint.strokeWidth = 1f
        wavePointPaint.style = Paint.Style.STROKE
        wavePointPaint.isAntiAlias = true

        defaultPaint.color = AUDIO_WAVE_DEFAULT_COLOR
        defaultPaint.strokeWidth = waveWidth.toFloat()
        defaultPaint.style = Paint.Style.STROKE
        defaultPaint.isAntiAlias = true

        viewTreeObserver.addOnGlobalLayoutListener {
            if (viewHeight == height && viewWidth == width) {
                return@addOnGlobalLayoutListener
            }

            viewHeight = height
            viewWidth = width

            playCompletelyRect = Rect(0, 0, leftOffset, viewHeight)
        }
    }


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        wavePaint.color = waveColor
        wavePaint.strokeWidth = waveWidth.toFloat()
        wavePaint.style = Paint.Style.STROKE
        wavePaint.isAntiAlias = true

        wavePointPaint.color = waveColor
        wavePointPaint.strokeWidth = 1f
        wavePointPaint.style = Paint.Style.STROKE
        wavePointPaint.isAntiAlias = true

        defaultPaint.color = AUDIO_WAVE_DEFAULT_COLOR
        defaultPaint.strokeWidth = waveWidth.toFloat()
        defaultPaint.style = Paint.Style.STROKE
        defaultPaint.isAntiAlias = true

        viewTreeObserver.addOnGlobalLayoutListener {
            if (viewHeight == height && viewWidth == width) {
                return@addOnGlobalLayoutListener
            }

            viewHeight = height
            viewWidth = width

            playCompletelyRect = Rect(0, 0, leftOffset, viewHeight)
        }
    }

    /**
     * Clamps the offset to 0..duration * waveTotalWidth / SAMPLE, or to 0 with no music; for
     * example, 6600 ms with a 5 px pitch and SAMPLE 66 gives at most 500 px. It multiplies before
     * dividing so integer division loses less.
     */
    override fun scrollTo(x: Int, y: Int) {
        var scrollLimit = x

        if (musicFileInfo == null) {
            scrollLimit = 0
        } else if(scrollLimit < 0) {
            scrollLimit = 0
        } else if (scrollLimit > musicFileInfo!!.duration * waveTotalWidth/ SAMPLE) {
            scrollLimit = musicFileInfo!!.duration * waveTotalWidth/ SAMPLE
        }
        super.scrollTo(scrollLimit, y)
    }

    /**
     * apply on musicControl means a null control ends the loop without reposting; musicFileInfo
     * must be set, which start ensures before posting. For example, a position of 3300 ms with a 5
     * px pitch scrolls to 3300 * 5 / 66 = 250.
     */
    override fun run() {
        musicControl?.apply {
            if (progressManager == null) {
                progressManager = ProgressManager(musicFileInfo!!.duration)
            }
            if(!isScroll){
                //如果是滑动状态则不需要滑动到目标位置
                scrollTo(progressManager!!.getNextExpectPosition(musicControl?.getCurrentMusicPosition() ?: 0) * waveTotalWidth / SAMPLE, 0)
            }
            updateNotify?.onUpdate()
            // Reposting here forms the refresh loop, about every 16 ms.
            playHandler.postDelayed(this@MusicWavePreview, FRESH_INTERVAL)
        }
    }

    private var playCompletelyRect = Rect()

    /**
     * Returning true on ACTION_DOWN makes the later move and up events come to this view.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            downX = event.x.toInt()
            return true
        }
        if (event?.action == MotionEvent.ACTION_MOVE) {
            val currentX = event.x.toInt()
            
            if (!isScroll && abs(currentX - downX) > ViewConfiguration.get(context).scaledTouchSlop) {
                isScroll = true
                // lastX starts at downX, so the first scroll step also covers the slop distance
                // already moved.
                lastX = downX
    
                //请求 parent 不要拦截滑动事件。
                parent.requestDisallowInterceptTouchEvent(true)
            }
            if (isScroll) {
                // Moving the finger right lowers scrollX, which moves earlier in time; scrollBy
                // goes through the clamping scrollTo.
                scrollBy(lastX - currentX, 0)
                lastX = currentX
            }
        } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
            // After a drag, the new offset is sent to seek, and ProgressManager is reset so the
            // next tick takes the reported position as given. start restarts the loop and sets
            // isPlaying, even if playback was paused before the drag.
            if (isScroll) {
                val currentX = event.x.toInt()
                scrollBy(lastX - currentX, 0)
                musicControl?.seek(getCurrentPlayPosition())
                progressManager?.reset()
                start()
                isScroll = false
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 根据视图滚动的位置计算当前播放的时间
     *
     * @return 返回当前的播放时间，单位毫秒
     */
    fun getCurrentPlayPosition(): Int {
        // The inverse of the mapping in run: scrollX 250 with a 5 px pitch gives 250 * 66 / 5 =
        // 3300 ms, and integer division truncates.
        return scrollX * SAMPLE / waveTotalWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (musicFileInfo != null) {
            // The canvas is already shifted by scrollX, so only bars from the one at the left
            // screen edge up to one past the view width are added, bounded by the data size.
            val startIndex = Math.max(0, (scrollX - leftOffset) / waveTotalWidth)//计算开始位置
            val endIndex = Math.min(musicFileInfo!!.musicWaveData!!.size, startIndex + viewWidth / waveTotalWidth + 1)//计算结束位置
            val path = Path()
            val pointPath = Path()
            for (i in startIndex until endIndex) {
                // y is the bar's half-height in pixels; a bar that truncates to 0 is drawn as a
                // short horizontal dash with the 1 px paint, so quiet parts stay visible.
                val y = musicFileInfo!!.musicWaveData!![i] * (viewHeight/2)
                if (y.toInt() == 0) {
                    pointPath.moveTo((leftOffset + waveTotalWidth * i).toFloat(), (viewHeight / 2).toFloat())
                    pointPath.lineTo((leftOffset + i * waveTotalWidth + waveWidth).toFloat(), (viewHeight / 2).toFloat())
                } else {
                    // Each bar is a vertical line centred half a bar width into its slot, so a
                    // stroke of waveWidth fills the slot's left part.
                    path.moveTo((leftOffset + waveTotalWidth * i + waveWidth / 2).toFloat(), viewHeight / 2 - y)
                    path.lineTo((leftOffset + i * waveTotalWidth + waveWidth / 2).toFloat(), viewHeight / 2 + y)
                }
            }

            canvas.drawPath(path, wavePaint)
            canvas.drawPath(pointPath, wavePointPaint)
        } else {
            // Without data, a grey placeholder row of tiny bars, each waveWidth tall, fills the
            // view from leftOffset.
            val path = Path()
            for (i in 0 until 1 + viewWidth / waveTotalWidth) {
                path.moveTo((leftOffset + waveTotalWidth * i + waveWidth / 2).toFloat(), (viewHeight / 2 - waveWidth/ 2).toFloat())
                path.lineTo((leftOffset + i * waveTotalWidth + waveWidth / 2).toFloat(), (viewHeight / 2 + waveWidth/ 2).toFloat())
            }
            canvas.drawPath(path, defaultPaint)
        }

    }

    /**
     * This does not remove the callback; a pending run then finds musicControl null and does not
     * repost.
     */
    fun reset() {
        musicControl = null
        musicFileInfo = null
        scrollTo(0, 0)
        invalidate()
    }

    /**
     * Resetting means that after a resume the position is taken again instead of being
     * extrapolated from before the pause.
     */
    fun pause() {
        playHandler.removeCallbacks(this)
        isPlaying = false
        progressManager?.reset()
    }

    /**
     * Does nothing if the path or the loaded info is null. An existing ProgressManager from an
     * earlier track is reset and given the new duration after start.
     */
    fun bindMusic(musicControl: MusicWavePreviewContent.IMusicControl) {
        this.musicControl = musicControl
        musicControl.getMusicFilePath()?.let { musicPath ->
            CoroutineScope(Dispatchers.IO).launch {
                MusicInfoProvider.getMusicInfo(musicPath)?.let { musicFileInfo ->
                    CoroutineScope(Dispatchers.Main).launch {
                        this@MusicWavePreview.musicFileInfo = musicFileInfo
                        start()
                        progressManager?.reset()
                        progressManager?.duration = musicFileInfo.duration
                    }
                }
            }
        }
    }

    companion object {
        val AUDIO_WAVE_COLOR = Color.parseColor("#FFFFFF")
        val AUDIO_WAVE_DEFAULT_COLOR = Color.parseColor("#BDBDBD")

        /**
         * Mutable and shared by every instance; FRESH_INTERVAL is 1000 / 60 = 16 ms.
         */
        var SAMPLE = 66//milliseconds of audio per wave bar
        var FRESH_INTERVAL = 1000L / 60L
    }

    /**
     * Restarts the refresh loop that detaching stopped, but only if playback was running.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isPlaying) {
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        playHandler.removeCallbacks(this)
    }

    /**
     * Does nothing until bindMusic has loaded musicFileInfo; removing the callback before posting
     * keeps at most one run pending.
     */
    internal fun start() {
        if (musicFileInfo == null) {
            return
        }
        if (!isPlaying) {
            isPlaying = true
        }
        playHandler.removeCallbacks(this)
        playHandler.postDelayed(this, FRESH_INTERVAL)
    }

    /**
     * Stops the loop and returns the view to the start of the track.
     */
    fun onCompletion() {
        playHandler.removeCallbacks(this)
        isPlaying = false
        scrollTo(0, 0)
    }

    /**
     * Keeps the displayed position from jumping backwards. If the player reports less than the
     * last value returned, it returns the last value plus the elapsed wall time instead, capped at
     * duration. For example, last 1000 ms, then 20 ms later a report of 990 gives 1020.
     */
    class ProgressManager(var duration: Int) {
        private var isStart = false
        private var lastSystemTime: Int = 0
        private var lastPosition: Int = 0

        private fun start(position: Int) {
            isStart = true
            lastSystemTime = System.currentTimeMillis().toInt()
            lastPosition = position
        }

        /**
         * The first call after a reset only records the baseline and returns the reported position
         * unchanged.
         */
        fun getNextExpectPosition(position: Int): Int {
            var expectPosition = position
            if (!isStart) {
                start(expectPosition)
                return expectPosition
            }
            val currentSystemTime = System.currentTimeMillis().toInt()
            if (expectPosition < lastPosition) {

                //check overboundary
                expectPosition = currentSystemTime - lastSystemTime + lastPosition
                if (expectPosition > duration) {
                    expectPosition = duration
                }
            }
            lastSystemTime = currentSystemTime
            lastPosition = expectPosition
            return expectPosition
        }

        /**
         * The next getNextExpectPosition call sets a new baseline.
         */
        fun reset() {
            isStart = false
        }
    }

    /**
     * Called once per refresh tick, after the view has scrolled.
     */
    interface IUpdateNotify {
        fun onUpdate()
    }

}
