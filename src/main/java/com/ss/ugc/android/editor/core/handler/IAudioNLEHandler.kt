/*
 * Declares audio-track operations: adding, replacing and deleting audio slots, applying or
 * cancelling an audio filter, changing speed, and reading tone, speed and count state. The add and
 * replace calls default to CommitLevel.DONE, while delete, filter and speed calls default to
 * COMMIT, so leaving the argument out commits differently depending on the call.
 */
package com.ss.ugc.android.editor.core.handler

import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.AudioFilterParam
import com.ss.ugc.android.editor.core.api.params.AudioParam
import com.ss.ugc.android.editor.core.api.params.ChangeSpeedParam

interface IAudioNLEHandler {

    /**
     * 添加音频
     * @param audioParam [AudioParam]
     * @param commitLevel [CommitLevel]
     */
    fun addAudioTrack(
        audioParam: AudioParam,
        autoSeekFlag: Int = 0,
        commitLevel: CommitLevel? = CommitLevel.DONE,
        slotCallBack:((NLETrackSlot) -> Unit)? = null,
    ): Boolean

    /**
     * Unlike addAudioTrack, this returns the added slot itself, or null, and takes no seek flag or
     * slot callback.
     */
    fun addAudioTrackAtLast(audioParam: AudioParam, commitLevel: CommitLevel? = CommitLevel.DONE): NLETrackSlot?


    /**
     * Returns the new slot, or null when the file has no readable duration.
     */
    fun replaceAudioForSlot(
        audioParam: AudioParam,
        autoSeekFlag: Int = 0,
        commitLevel: CommitLevel? = CommitLevel.DONE
    ): NLETrackSlot?

    fun deleteAudioTrack(audioSlot: NLETrackSlot? = null, commitLevel: CommitLevel? = CommitLevel.COMMIT): Pair<NLETrack?, NLETrackSlot?>

    /**
     * The filter and speed calls take no slot argument, unlike replace and delete.
     */
    fun applyAudioFilter(audioFilterParam: AudioFilterParam,commitLevel: CommitLevel? = CommitLevel.COMMIT)

    fun cancelAudioFilter(commitLevel: CommitLevel? = CommitLevel.COMMIT)

    /**
     * These getters take no arguments, so what they report is not tied to a slot the caller passes
     * in.
     */
    fun isKeepTone(): Boolean

    fun getAudioAbsSpeed(): Float

    fun getAudioRecordCount(key: String): Int

    fun genAddAudioLayer(startTime: Long): Int

    fun changeAudioSpeed(changeSpeedParam: ChangeSpeedParam,commitLevel: CommitLevel? = CommitLevel.COMMIT)

}
