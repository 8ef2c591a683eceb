/*
 * Pager interface for the preview screen; it adds a background alpha hook and a stream of pager
 * state values.
 */
package com.bytedance.creativex.mediaimport.preview.internal

import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerView
import io.reactivex.Observable

/**
 * 预览的 ViewPager
 */
interface IPreviewMainPagerView<DATA> : IMediaSelectPagerView<DATA> {

     /**
      * 背景透明度变化效果
      */
     fun onAlphaChange(percent: Float)

     fun observePagerStateChange(): Observable<Int>
}
