package com.ss.ugc.android.editor.components.base.data

/**
 * [slotMattingProgress] 视频轨道资源执行AI 抠图的进度
 * [projectMattingProgress] 项目执行AI 抠图的进度
 **/
internal class AiMattingProgressState(val slotId: String, val slotMattingProgress: Float, val projectMattingProgress: Float) : LoadingState.ProgressState() {
}
