/*
 * Stores and reads audio beat points on an NLETrackSlot as comma-separated strings in slot extras,
 * with one key per mode plus a key naming the active auto mode. The writers encode microsecond
 * lists into strings of seconds, and the readers decode them back through parseBetasStrToLong.
 * getAllAudioBeats merges the manual points with those of the slot's current mode.
 */
package com.ss.ugc.android.editor.track.control

import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.mediapublic.util.millisToMicros
import com.ss.ugc.android.editor.core.utils.DLog

object AudioBeatsHelper {
    const val TAG = "AudioBeatsHelper"

    /**
     * 获取指定模式的音频卡点
     *
     * @param slot     slot
     * @param audioBeatModel    卡点模式
     * @return          音频卡点切点列表 (微秒)
     */
    fun getAudioBeatsByModel(
        slot: NLETrackSlot,
        audioBeatModel: AudioBeatModel,
    ) : List<Long> {
        // NONE maps to an empty string, so it takes the empty-list return below.
        val beatsStr = when (audioBeatModel) {
            AudioBeatModel.NONE -> ""
            AudioBeatModel.BEAT_MODEL_MANUAL -> {
                // 手动点没切点的时候为null
                slot.getExtra("kDVEManualBeatsPointKey")
            }
            AudioBeatModel.BEAT_MODEL_I -> {
                slot.getExtra("kDVEAutoIBeatsPointKey")
            }
            AudioBeatModel.BEAT_MODEL_II -> {
                slot.getExtra("kDVEAutoIIBeatsPointKey")
            }
        }

        if (beatsStr.isNullOrEmpty()) {
            return emptyList()
        }

        val beats = parseBetasStrToLong(beatsStr)
        DLog.d(TAG, "getAudioBeatsByModel:slotId:${slot.getUUID()},model:$audioBeatModel beats:$beats")
        return beats
    }

    /**
     * Manual points come first, then the current mode's points; the two lists are appended as they
     * are, with no sorting or removal of duplicates.
     */
    fun getAllAudioBeats(slot: NLETrackSlot): List<Long> {
        val beats = mutableListOf<Long>()
        beats.addAll(getAudioBeatsByModel(slot, AudioBeatModel.BEAT_MODEL_MANUAL))
        beats.addAll(getAudioBeatsByModel(slot, slot.getAudioBeatModel()))
        return beats
    }

    /**
     * 清除slot上的音频卡点切点和类型
     */
    fun clearAudioBeat(slot: NLETrackSlot) {
        // Manual beat points stay in place; only the mode and both auto results are removed.
        slot.removeExtraWithKey("kDVEAutoBeatsPointModeKey")
        slot.removeExtraWithKey("kDVEAutoIBeatsPointKey")
        slot.removeExtraWithKey("kDVEAutoIIBeatsPointKey")
    }

    /**
     * 保存指定模式的音频卡点记录到slot上
     * @param slot     slot
     * @param model    卡点模式
     * @param data 卡点结果,包括自动点1和2的结果
     *
     */
    fun saveAudioBeats(
        slot: NLETrackSlot,
        model: AudioBeatModel,
        data: Pair<String, String>
    ) {
        // Both auto results are stored whatever the mode; the mode only decides which one later
        // reads return.
        slot.setExtra("kDVEAutoBeatsPointModeKey", model.value)
        slot.setExtra("kDVEAutoIBeatsPointKey", data.first)
        slot.setExtra("kDVEAutoIIBeatsPointKey", data.second)
    }

    /**
     * 刷新slot上的音频卡点记录
     * @param slot      slot
     * @param manualBeats 手动卡点结果
     * @param autoIBeats 自动卡点1结果
     * @param autoIIBeats 自动卡点2结果
     */
    fun refreshBeatsExtra(
        slot: NLETrackSlot,
        manualBeats: List<Long>?,
        autoIBeats: List<Long>?,
        autoIIBeats: List<Long>?
    ) {
        // A null list leaves its key unchanged, while an empty list writes an empty string, which
        // reads back as no points.
        manualBeats?.let {
            val beatsStr = encodeBeatsToStr(it)
            slot.setExtra("kDVEManualBeatsPointKey", beatsStr)
            DLog.d(TAG, "refreshBeatsExtra manualBeats:$beatsStr")
        }
        autoIBeats?.let {
            val beatsStr = encodeBeatsToStr(it)
            slot.setExtra("kDVEAutoIBeatsPointKey", beatsStr)
            DLog.d(TAG, "refreshBeatsExtra autoIBeats:$beatsStr")
        }
        autoIIBeats?.let {
            val beatsStr = encodeBeatsToStr(it)
            slot.setExtra("kDVEAutoIIBeatsPointKey", beatsStr)
            DLog.d(TAG, "refreshBeatsExtra autoIIBeats:$beatsStr")
        }
    }

    fun parseBetasStrToLong(beats: String): List<Long> {
        return if (beats.isEmpty()) {
            emptyList()
        } else {
            // Each piece is read as seconds: "1.5" becomes 1500 milliseconds, then 1_500_000
            // microseconds. Anything finer than a millisecond is truncated, and pieces that are
            // not numbers are dropped.
            beats.split(",").mapNotNull {
                 it.toFloatOrNull()?.run {
                    (this * 1000).toInt().millisToMicros()
                }

            }
        }
    }

    fun encodeBeatsToStr(beats: List<Long>): String {
        return if (beats.isEmpty()) {
            ""
        } else {
            // Microseconds go back to seconds as floats, so 1_500_000 and 2_250_000 join as
            // "1.5,2.25".
            beats.joinToString(separator = ",") { (it / 1000_000F).toString() }
        }
    }
}
