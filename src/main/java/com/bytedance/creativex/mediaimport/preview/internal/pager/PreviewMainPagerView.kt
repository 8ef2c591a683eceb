/*
 * Builds the main MediaItem preview pager by plugging a PreviewPagerAdapter into the base pager
 * view that wraps the given ViewPager. The page factory is only stored and handed on.
 */
package com.bytedance.creativex.mediaimport.preview.internal.pager

import androidx.viewpager.widget.ViewPager
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPageView
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPagerAdapter
import com.bytedance.creativex.mediaimport.preview.internal.base.BasePreviewMainPagerView
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerView

internal class PreviewMainPagerView(
        innerViewPager: ViewPager,
        private val pageViewProvider: (Int, MediaItem) -> IPreviewPageView<MediaItem>
) : BasePreviewMainPagerView<MediaItem>(innerViewPager) {
    /**
     * Each call builds a new adapter, and all of them share the same pageViewProvider, which turns
     * an Int and an item into a page view.
     */
    override fun providePreviewPagerAdapter(): IPreviewPagerAdapter<IMediaSelectPagerView.Page<MediaItem>> {
        return PreviewPagerAdapter(pageViewProvider)
    }
}
