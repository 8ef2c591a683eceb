/*
 * Callback contract for audio recording: WAV file setup and closing, PCM data delivery, recording
 * status, permission and microphone errors.
 */
package com.bytedance.creativex.recorder.listener

interface AudioRecorderInterface {
    fun closeWavFile(finished: Boolean): Int

    fun addPCMData(data: ByteArray, size: Int, timestamp: Long): Int

    fun startMicError() {

    }

    fun lackPermission()

    fun recordStatus(isRecording: Boolean)

    fun initWavFile(sampleRate: Int, channels: Int, duration: Double): Int
}
