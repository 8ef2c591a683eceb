package com.ss.ugc.android.editor.components.recognize

/**
 * Statuses carry an explicit Int code, independent of declaration order.
 */
enum class EngineStatus(val value: Int) {

    // 空闲状态
    NONE(0),

    // 开始识别
    START(1),

    // 引擎正在加载
    LOADING(2),

    // 引擎播放中
    PLAYING(3),

    // 结束识别
    END(4),

    ERROR(5),
}
