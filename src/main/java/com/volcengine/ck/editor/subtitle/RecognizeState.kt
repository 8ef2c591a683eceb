package com.volcengine.ck.editor.subtitle

/**
 * PROGRESSING is an intermediate state; NO_AUDIO, FAILED and SUCCEED end recognition.
 */
enum class RecognizeState {
    PROGRESSING, // 转写进行中
    NO_AUDIO,    // 视频无音频轨道
    FAILED,      // 转写失败
    SUCCEED      // 转写成功
}
