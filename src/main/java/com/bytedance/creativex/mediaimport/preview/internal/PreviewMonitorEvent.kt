/*
 * Monitoring events from preview pages; VideoPlayStatus reports played duration and an error flag.
 */
package com.bytedance.creativex.mediaimport.preview.internal

/**
 * 预览页面上报的监控事件
 */
sealed class PreviewMonitorEvent<DATA> {

    data class VideoPlayStatus<DATA>(
        val data: DATA,
        val playedDuration: Int,
        val errorOccurred: Boolean
    ) : PreviewMonitorEvent<DATA>()
}
