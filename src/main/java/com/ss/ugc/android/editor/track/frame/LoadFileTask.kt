package com.ss.ugc.android.editor.track.frame

// 文件加载任务
internal class LoadFileTask(
    // 缓存key
    val key: CacheKey,
    // 文件路径
    val path: String,
    // 文件权重
    val priority: Int
)
