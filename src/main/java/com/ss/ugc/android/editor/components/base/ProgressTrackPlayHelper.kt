/*
 * Smooths a playhead between sparse player progress reports: a main-thread loop advances its own
 * track position every 10 ms and passes each value to updatePosition. play() starts the loop and
 * onProgress() feeds player positions. Those positions decide whether run() steps the track by 10,
 * 15 or 22 units, or holds it. pause() stops the loop and animates the track up to the last
 * reported player position, then renderFreq reports updates per second.
 */
package com.ss.ugc.android.editor.components.base

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.ss.ugc.android.editor.base.utils.runOnUiThread
import java.util.LinkedList
import kotlin.math.abs

class ProgressTrackPlayHelper(
    private val updatePosition: (position: Long) -> Unit,
) : Runnable {

    companion object {
        private const val TAG = "ProgressTrackPlayHelper"
    }

    private var playerPos: Long = 0 //要帮忙平滑的播放器播放到的position
    private var trackPos: Long = 0 // ui更新到的pos
    private var uiHandler: Handler? = null
    private val defaultInterval = 10L
    private var moveSpeed = 0.5F //移动速度，每毫秒移动多少个ui单位的距离,两次回调之间的平均速度

    private val maxSpeed = 2.5F

    private var sum: Float = 0F
    private val averageNum = 30
    private val maxLeadThreshold = 90L //超前阈值
    /**
     * With this true, calculateCoefficient returns fixed step factors and run() advances only
     * while shouldUpdateUI holds.
     */
    private val useSimpleStrategy = true // 是否使用简单的策略
    private val queue: LinkedList<Float> = LinkedList()
    private val maxBehindThreshold = 100L //落后阈值
    private val belowThreshold = 2000L //前一帧落后2s以上就更新
    private var shouldUpdateUI = true //正向播放才更新
    private var animator: ValueAnimator? = null

    private var startTimeStamp: Long = 0
    /**
     * Wall-clock time of the previous run(), used only for the gap shown in the log.
     */
    var lastRun: Long = 0
    private var lastTimeStamp: Long = 0

    private var renderCount = 0

    fun play() {
        resetMsg()
        // -1 marks that no report has arrived since play(), so the first onProgress only records
        // the position; the track stays frozen until a second report sets shouldUpdateUI.
        playerPos = -1
        shouldUpdateUI = false
        uiHandler = Handler(Looper.getMainLooper())
        moveSpeed = 0.5F
        sum = 0F
        renderCount = 0
        lastTimeStamp = SystemClock.elapsedRealtime()
        startTimeStamp = SystemClock.elapsedRealtime()

        uiHandler?.post(this)
    }

    fun onProgress(pos: Long) {
        val currentTimeStamp = SystemClock.elapsedRealtime()
        // Once a previous report exists, stepping is held while the track leads the report by more
        // than 100: with trackPos 1000, a report of 850 is below 900, so run() stops advancing
        // until the player catches up.
        if (trackPos != -1L && playerPos != -1L) {
            moveSpeed = if (currentTimeStamp == lastTimeStamp) 0.5F else (
                pos - playerPos
                    ).toFloat() / (currentTimeStamp - lastTimeStamp).toFloat()
            if (moveSpeed > maxSpeed) moveSpeed = maxSpeed

            // playerPos小于trackPos 减去阈值就不更新
            shouldUpdateUI = pos >= (trackPos - maxBehindThreshold)
        } else {
            playerPos = pos
            // On the first report, a track more than 400 away snaps to it; smaller gaps are left
            // for the stepping to close.
            if (abs(pos - trackPos) > 400) {
                trackPos = pos
            }
        }

        // A report more than 2000 behind the track pulls the track back at once, e.g. track 5000
        // and report 2500.
        if (pos < (trackPos - belowThreshold)) trackPos = pos
        lastTimeStamp = currentTimeStamp
        playerPos = pos
    }

    fun pause(isEof: Boolean) {
        // uiHandler is non-null only between play() and resetMsg(), so the catch-up animation runs
        // only when an active loop is paused; both positions are read now, before the animation is
        // posted.
        if (useSimpleStrategy && uiHandler != null) {
            val startPos = trackPos.toInt()
            val endPos = playerPos.toInt()
            runOnUiThread { startAnimation(startPos, endPos, isEof) }
        }
        resetMsg()

        val renderDuration = SystemClock.elapsedRealtime() - startTimeStamp
        // Updates per second since play(): 300 renders over 5000 ms gives 60; -1 when no time has
        // passed.
        renderFreq = if (renderDuration > 0) (
            renderCount.toFloat() / (
                renderDuration.toFloat()
                    )
            ) * 1000 else -1f
    }

    var renderFreq = -1f
        private set

    fun updateTrackPos(pos: Long, isSeek: Boolean = false) {
        this.trackPos = pos
        // A seek cancels the pause animation so it cannot overwrite the new position.
        if (isSeek) stopAnimation()
    }

    override fun run() {
        val currentTimeMillis = System.currentTimeMillis()
        Log.d(
            TAG,
            """update ui, playPos: $playerPos trackPos: $trackPos speed: ${calculateCoefficient()}  gap: ${currentTimeMillis - lastRun}}"""
        )
        lastRun = currentTimeMillis
        // A resumed loop cancels any pause animation still moving the track.
        if (animator != null && animator!!.isRunning) stopAnimation()

        if (!useSimpleStrategy || shouldUpdateUI) {
            if (trackPos != -1L) {
                updateUI(calculateMoveOffset())
            }
        }

        // Reposting stops once resetMsg() has cleared uiHandler.
        uiHandler?.postDelayed(this, defaultInterval)
    }

    private fun updateUI(offset: Long) {
        trackPos += offset
        updatePosition(trackPos)
        renderCount++
    }

    private fun calculateMoveOffset(): Long {
        // 10 ms times the coefficient gives 10, 15 or 22 units per tick, never less than 1.
        return (defaultInterval * calculateCoefficient())
            .toLong()
            .coerceAtLeast(1)
    }

    private fun calculateCoefficient(): Float {
        if (useSimpleStrategy) {
            return when {
                // A player more than 500 ahead steps at 2.2 times real time, more than 90 ahead at
                // 1.5 times, otherwise at real time.
                playerPos > trackPos + 500 -> 2.2f
                playerPos > trackPos + maxLeadThreshold -> 1.5f
                else -> 1.0f
            }
        }

        if (queue.size > averageNum) {
            sum -= queue.pop()
        }

        // With no samples the average falls back to 0.5.
        val avg = if (queue.size <= 0) 0.5F else sum / queue.size.toFloat()
        Log.d(TAG, "calculateCoefficient avg : $avg ; sum: $sum ; queue size: ${queue.size}")
        return avg
    }

    private fun startAnimation(startPos: Int, endPos: Int, isEof: Boolean) {
        animator?.cancel()

        // There is nothing to animate when the track is already at or past the player.
        if (startPos >= endPos) {
            return
        }

        animator = ValueAnimator.ofInt(startPos, endPos).apply {
            duration = 78
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) {
                    // At end of stream the track resets to 0, otherwise it stays at the player
                    // position.
                    trackPos = if (isEof) 0 else endPos.toLong()
                    stopAnimation()
                }

                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationStart(animation: Animator) = Unit
            })
            addUpdateListener {
                val position = it.animatedValue as? Int
                if (position != null) {
                    updatePosition(position.toLong())
                    Log.d(TAG, "animator update pos: $position")
                    if (position >= endPos) {
                        trackPos = endPos.toLong()
                        stopAnimation()
                    }
                }
            }
        }
        animator?.start()
    }

    private fun stopAnimation() {
        animator?.cancel()
        animator = null
    }

    private fun resetMsg() {
        // Drops every pending run and the handler; the null handler also tells pause() that the
        // loop is stopped.
        uiHandler?.removeCallbacksAndMessages(null)
        uiHandler = null
    }
}
