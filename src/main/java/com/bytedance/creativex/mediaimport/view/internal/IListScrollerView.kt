/*
 * Scroller view contract with two RxJava streams: the scroll position as a Float proportion, and
 * ScrollStart and ScrollEnd events that each carry an isHandleDragging flag.
 */
package com.bytedance.creativex.mediaimport.view.internal

import io.reactivex.Observable

interface IListScrollerView {

    fun observeScrollProportion(): Observable<Float>

    fun observeViewEvent(): Observable<ViewEvent>

    sealed class ViewEvent {

        data class ScrollStart(val isHandleDragging: Boolean) : ViewEvent()

        data class ScrollEnd(val isHandleDragging: Boolean) : ViewEvent()

    }

}
