/*
 * Streams the SelectAllEvent values that a select-all control raises.
 */
package com.bytedance.creativex.mediaimport.view.internal

import io.reactivex.Observable

interface IMediaSelectSelectAllView {
    fun observeSelectAllEvent(): Observable<SelectAllEvent>
}
