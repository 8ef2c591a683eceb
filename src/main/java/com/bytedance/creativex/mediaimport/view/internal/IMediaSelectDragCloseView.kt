/*
 * A view with an active flag and a stream of PRE_CLOSE, CLOSED and DRAGGING events.
 */
package com.bytedance.creativex.mediaimport.view.internal

import io.reactivex.Observable

interface IMediaSelectDragCloseView {
    var active: Boolean
    fun observeBehavior(): Observable<Event>

    enum class Event {
        PRE_CLOSE, CLOSED, DRAGGING
    }
}
