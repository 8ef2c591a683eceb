package com.bytedance.creativex.mediaimport.view.internal

import io.reactivex.Observable

interface IViewPagerEdgeReachedReporter {
    /** True at the first page's edge, false at the last's. */
    fun observeViewPagerEdgeReached(): Observable<Boolean>
}
