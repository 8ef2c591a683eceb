package com.ss.ugc.android.editor.preview

/**
 * Levels go from no refresh up to a full replay of every track.
 */
enum class RefreshLevel {
    NONE,
    // 只会更新预览面板的内部，不会对VE Sequence进行更新。 例如对当前素材进行旋转。
    PREVIEW_PANEL_INTERNAL,
    // 不会更新nledit对象，但是会更新sequence，并刷新预览面板
    PREVIEW_PANEL_AND_VE_SEQUENCE,
    // 更新整个轨道音视频播放
    ALL
}
