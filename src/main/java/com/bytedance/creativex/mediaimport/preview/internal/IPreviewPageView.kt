/*
 * Contract for one preview page: it exposes its content view, streams of monitor, missing-file and
 * gesture events, and hooks to run when the page is destroyed.
 */
package com.bytedance.creativex.mediaimport.preview.internal

import android.view.View
import io.reactivex.Observable

/**
 * 预览中的单个页面
 */
interface IPreviewPageView<DATA> {
    val contentView: View
    fun destroy()
    fun observeMonitorEvent(): Observable<PreviewMonitorEvent<DATA>>
    fun observePreviewFileNotExist(): Observable<DATA>
    fun observeGestureEvent(): Observable<GestureEvent>
    fun doOnDestroy(block : () -> Unit)

    /**
     * Gesture outcomes a page reports; only AlphaChange carries a value, its percent.
     */
    sealed class GestureEvent {

        object Close : GestureEvent()
        object SingleClick : GestureEvent()
        object ScaleBegin : GestureEvent()
        object ScaleEnd: GestureEvent()
        data class AlphaChange(val percent: Float) : GestureEvent()
    }

}
