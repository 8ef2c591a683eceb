package com.ss.ugc.android.editor.core.api.params

/**
 * An audio file to put on a track. Times in µs; timeClipEnd and endTime of 0 mean the file's end.
 */
data class AudioParam(
    val audioName: String,
    val audioPath: String,
    val audioId: String? = null,
    val startTime: Long = 0,
    val timeClipStart: Long = 0,
    val isFromRecord: Boolean = false,
    val isMoveTrack: Boolean = false,
    val isAudioEffect: Boolean = false,
    val timeClipEnd: Long = 0,
    val endTime: Long = 0,
    val extraId: String? = null,
    val notifySlotChanged: Boolean = true,
    val bindSlotId: String? = null,
    val autoSeekFlag: Boolean = true
)
