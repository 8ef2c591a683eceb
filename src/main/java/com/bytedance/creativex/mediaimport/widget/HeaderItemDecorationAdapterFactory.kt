/*
 * Wraps an item decoration so that its spacing skips full-span header and footer cells. Only
 * IPositionMappedItemDecoration delegates are wrapped, and any other delegate is returned as is.
 */
package com.bytedance.creativex.mediaimport.widget

import com.bytedance.creativex.mediaimport.view.internal.IItemDecoration
import com.bytedance.creativex.mediaimport.view.internal.IItemDecorationAdapterFactory
import com.bytedance.creativex.mediaimport.view.internal.IPositionMappedItemDecoration
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaSelectListView

open class HeaderItemDecorationAdapterFactory(
    private val viewConfigure: BaseMediaSelectListView.ViewConfigure<*>,
) : IItemDecorationAdapterFactory {
    override fun createAdapter(delegate: IItemDecoration): IItemDecoration {
        return (delegate as? IPositionMappedItemDecoration)?.let {
            HeaderSpacingItemDecoration(
                delegate = it,
                enableHeader = { viewConfigure.enableHeader },
                headerFullSpan = { viewConfigure.headerFullSpan },
                enableFooter = { viewConfigure.enableFooter },
                footerFullSpan = { viewConfigure.footerFullSpan },
            )
        } ?: delegate
    }
}
