package com.ss.ugc.android.editor.main.config

import com.ss.ugc.android.editor.base.EditorConfig
import com.ss.ugc.android.editor.components.base.api.MusicConfig
import com.volcengine.ck.logkit.DebugLogger
import com.volcengine.ck.logkit.LogPriority
import com.volcengine.ckbase.ve.VEConfig

/**
 * SDK 配置
 * @param veConfig VE 配置
 * @param editorConfig 编辑器配置
 * @param musicConfig 音乐配置，可以为null
 * @param logConfig 日志配置
 * */
data class CKSDKConfig(
    val veConfig: VEConfig,
    val editorConfig: EditorConfig,
    val musicConfig: MusicConfig?,
    val logConfig: LogConfig = LogConfig(null, LogPriority.DEBUG, listOf(DebugLogger()))
)
