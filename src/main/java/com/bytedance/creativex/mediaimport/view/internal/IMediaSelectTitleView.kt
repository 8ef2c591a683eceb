/*
 * Streams one Unit value for each close event.
 */
package com.bytedance.creativex.mediaimport.view.internal

import io.reactivex.Observable

interface IMediaSelectTitleView {
    fun observeCloseEvent(): Observable<Unit>
}
