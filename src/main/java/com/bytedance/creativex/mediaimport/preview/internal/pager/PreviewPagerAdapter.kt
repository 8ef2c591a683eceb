/*
 * Fixes the generic base pager adapter to MediaItem and passes the page-view factory straight
 * through, adding no behaviour of its own.
 */
package com.bytedance.creativex.mediaimport.preview.internal.pager

import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPageView
import com.bytedance.creativex.mediaimport.preview.internal.base.BasePreviewPagerAdapter
import com.bytedance.creativex.mediaimport.repository.api.MediaItem

class PreviewPagerAdapter(
        pageViewProvider: (Int, MediaItem) -> IPreviewPageView<MediaItem>
) : BasePreviewPagerAdapter<MediaItem>(pageViewProvider)
