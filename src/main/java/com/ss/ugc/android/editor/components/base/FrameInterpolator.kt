/*
 * Smooths playback position updates by posting them as messages to a main-looper WeakHandler, and
 * inserts a midpoint when updates arrive close together. It counts handled messages so that
 * startPlaying and stopPlaying can report them as a rate per second.
 */
package com.ss.ugc.android.editor.components.base

import android.os.Looper
import android.os.Message
import android.os.SystemClock
import com.ss.ugc.android.editor.components.base.utils.WeakHandler

class FrameInterpolator(handler: WeakHandler.IHandler) {
    private var startTs = 0L
    private var renderCount = 0
    /**
     * Stays -1 until stopPlaying computes a rate.
     */
    private var renderFreq = -1F
    private var lastTime = 0L
    private var lastPosition = 0

    private val uiHandler: WeakHandler = object : WeakHandler(Looper.getMainLooper(), handler) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            renderCount++
        }
    }

    private fun sendPosUpdateMsg(position: Int, delayTime: Long) {
        Message.obtain().apply {
            what = MSG_UPDATE_POS
            arg1 = position
        }.also {
            uiHandler.sendMessageDelayed(it, delayTime)
        }
    }

    fun updatePosition(curTime: Int) {
        val now = SystemClock.uptimeMillis()
        // A gap of more than 100 ms since the previous call posts the position immediately.
        if (now - lastTime > 100) {
            sendPosUpdateMsg(curTime, 0)
        } else {
            // Calls within 100 ms drop any pending update; when the position rose, e.g. from 1000
            // to 1040, 1020 is posted now and 1040 after 16 ms.
            uiHandler.removeMessages(MSG_UPDATE_POS)
            if (curTime > lastPosition) {
                val interPos = (lastPosition + curTime) / 2
                sendPosUpdateMsg(interPos, 0)
                sendPosUpdateMsg(curTime, 16L)
            }
        }
        lastTime = now
        lastPosition = curTime
    }

    fun clearMessage() {
        uiHandler.removeMessages(MSG_UPDATE_POS)
    }

    fun startPlaying() {
        renderCount = 0
        startTs = SystemClock.elapsedRealtime()
    }

    fun stopPlaying() {
        val end = SystemClock.elapsedRealtime()
        val period = end - startTs
        // Messages per second of elapsed time, e.g. 60 handled over 2000 ms gives 30; -1 if no
        // time passed.
        renderFreq = if (period > 0L) renderCount.toFloat() / period * 1000 else -1F
    }

    fun getRenderFreq(): Float {
        return renderFreq
    }

    companion object {
        private const val MSG_UPDATE_POS = 100
    }
}
