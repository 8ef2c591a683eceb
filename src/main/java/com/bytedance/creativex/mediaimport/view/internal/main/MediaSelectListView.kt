/*
 * Supplies the standard item behaviour for the media grid on top of BaseMediaSelectListView. It
 * inflates and creates each item holder, binds data to it, and turns an adapter position into a
 * year-month section label. The base class supplies dataAdapter and viewConfigure and calls these
 * overrides. The duplicated and indexed lists reuse the creation step here and only change the
 * resulting holder's selection handler.
 */
package com.bytedance.creativex.mediaimport.view.internal.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.util.DEFAULT_YEAR_MONTH_FORMAT
import com.bytedance.creativex.mediaimport.util.monthOfFolder
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectListViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerViewModel
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaSelectListView
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaViewHolder
import com.bytedance.creativex.mediaimport.view.internal.viewholder.MediaSelectViewHolder
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Suppress("LeakingThis")
internal open class MediaSelectListView constructor(
    context: Context,
    lifecycle: LifecycleOwner,
    category: LocalMediaCategory.Type,
    selectorViewModel: IMaterialSelectorViewModel<MediaItem>?,
    dataViewModel: IMediaSelectListViewModel<MediaItem>?,
    pagerViewModel: IMediaSelectPagerViewModel<MediaCategory>? = null,
    root: ViewGroup? = null,
    attachToRoot: Boolean = false,
    listViewConfigureBuilder: ((BaseMediaSelectListView.ViewConfigure<MediaItem>) -> Unit)? = null
) : BaseMediaSelectListView<MediaItem>(
    context,
    lifecycle,
    category,
    selectorViewModel,
    dataViewModel,
    pagerViewModel,
    root,
    attachToRoot,
    listViewConfigureBuilder
) {

    /**
     * Out-of-range positions, such as -1 or dataAdapter.itemCount, yield an empty label instead of
     * reading the adapter.
     */
    override fun convertPositionToSectionText(position: Int): CharSequence {
        return if (position in 0 until dataAdapter.itemCount) {
            // The item's date is read as seconds, so a date of 86400 becomes a one-day duration
            // before monthOfFolder formats it with DEFAULT_YEAR_MONTH_FORMAT.
            dataAdapter.getData(position).let { monthOfFolder(
                DEFAULT_YEAR_MONTH_FORMAT,
                it.date.toDuration(DurationUnit.SECONDS))
            }
        } else {
            ""
        }
    }

    /**
     * Holders that are not BaseMediaViewHolder instances are skipped silently. The generic cast is
     * unchecked, so the holder is assumed to take MediaItem.
     */
    override fun bindMediaViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: MediaItem,
        state: BaseMediaViewHolder.State
    ) {
        (holder as? BaseMediaViewHolder<MediaItem>)?.bind(data, position, state)
    }

    override fun createMediaViewHolder(
        parent: ViewGroup,
        viewType: Int,
        contentClickListener: (MediaItem, Int, MaterialSelectedState) -> Unit,
        selectorClickListener: (MediaItem, Int, MaterialSelectedState) -> Unit
    ): RecyclerView.ViewHolder {
        // Inflated without attaching, since RecyclerView adds the view itself; parent is passed
        // only so its layout params apply.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.tools_media_import_item_view, parent, false)
        // Declared as a non-null View, so a layout lacking this id fails here with a
        // NullPointerException.
        val indicator: View = itemView.findViewById(R.id.fl_image_select_indicator)
        // The configure builder from viewConfigure is handed to every holder, so per-holder
        // customisation set on the list reaches each item.
        return MediaSelectViewHolder(
            itemView,
            indicator,
            contentClickListener,
            selectorClickListener,
            viewConfigure.viewHolderConfigureBuilder
        )
    }
}
