/*
 * Beat point modes, each tied to the string stored in slot extras.
 */
package com.ss.ugc.android.editor.track.control

enum class AudioBeatModel(val value: String) {
    NONE("NONE"),

    // 点的模型
    BEAT_MODEL_MANUAL("0"), // 手动点
    BEAT_MODEL_I("1"), // 自动点1
    BEAT_MODEL_II("2"); // 自动点2
}
