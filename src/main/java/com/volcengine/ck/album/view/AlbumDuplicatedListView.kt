/*
 * Supplies the album's media grid on top of BaseMediaSelectListView. The base class drives data,
 * paging and selection through the view models it is given, and calls back here for four things:
 * building each cell, binding each cell, labelling fast-scroll sections by month, and providing
 * the loading/empty state view. The cell layout and holder type are chosen on every holder
 * creation from albumConfig.isExtractVideo. The empty-state message depends on the category passed
 * to the constructor.
 */
package com.volcengine.ck.album.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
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
import com.bytedance.creativex.mediaimport.widget.mediaEmptyView
import com.ss.android.ugc.tools.view.widget.state.CommonUiState
import com.ss.android.ugc.tools.view.widget.state.IStateAware
import com.ss.android.ugc.tools.view.widget.state.StateView
import com.ss.android.ugc.tools.view.widget.state.stateLoadingView
import com.volcengine.ck.album.R
import com.volcengine.ck.album.base.AlbumConfig
import com.volcengine.ck.album.holder.AlbumExtraAudioViewHolder
import com.volcengine.ck.album.holder.AlbumSelectViewHolder
import com.volcengine.ck.album.utils.isExtractVideo
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * 重写BaseMediaSelectListView实现媒体item创建与绑定
 */
internal class AlbumDuplicatedListView(
    context: Context,
    lifecycle: LifecycleOwner,
    category: LocalMediaCategory.Type,
    selectorViewModel: IMaterialSelectorViewModel<MediaItem>?,
    dataViewModel: IMediaSelectListViewModel<MediaItem>?,
    pagerViewModel: IMediaSelectPagerViewModel<MediaCategory>? = null,
    root: ViewGroup? = null,
    attachToRoot: Boolean = false,
    listViewConfigureBuilder: (BaseMediaSelectListView.ViewConfigure<MediaItem>.() -> Unit)? = null,
    private val albumConfig: AlbumConfig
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
     * The item's date is treated as a count of seconds and wrapped in a Duration, then formatted
     * by monthOfFolder with DEFAULT_YEAR_MONTH_FORMAT. Items from the same month therefore share
     * one section label.
     */
    override fun convertPositionToSectionText(position: Int): CharSequence {
      val item = dataAdapter.getData(position)
      return monthOfFolder(DEFAULT_YEAR_MONTH_FORMAT, item.date.toDuration(DurationUnit.SECONDS))
    }

    /**
     * The safe cast means a holder that is not a BaseMediaViewHolder is skipped silently rather
     * than failing.
     */
    override fun bindMediaViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: MediaItem,
        state: BaseMediaViewHolder.State
    ) {
        (holder as? BaseMediaViewHolder<MediaItem>)?.bind(data, position, state)
    }

    /**
     * Both layouts must contain a view with id fl_image_select_indicator. The result is assigned
     * to a non-null View, so a missing view throws here instead of passing null on.
     */
    override fun createMediaViewHolder(
        parent: ViewGroup,
        viewType: Int,
        contentClickListener: (MediaItem, Int, MaterialSelectedState) -> Unit,
        selectorClickListener: (MediaItem, Int, MaterialSelectedState) -> Unit
    ): RecyclerView.ViewHolder {
        // When isExtractVideo is true, cells use the audio-extraction layout and
        // AlbumExtraAudioViewHolder. Otherwise they use the standard layout and
        // AlbumSelectViewHolder, which is the only holder that also receives albumConfig.
        return if (albumConfig.isExtractVideo) {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.album_import_item_view_extract_audio,
                parent,
                false
            )
            val selected: View = itemView.findViewById(R.id.fl_image_select_indicator)
            AlbumExtraAudioViewHolder(itemView, selected, contentClickListener, selectorClickListener)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.album_import_item_view,
                parent,
                false
            )
            val selected: View = itemView.findViewById(R.id.fl_image_select_indicator)
            AlbumSelectViewHolder(itemView, selected, contentClickListener, selectorClickListener, albumConfig)
        }
    }

    /**
     * Each UI state maps to a lambda that builds that state's view from a parent ViewGroup. The
     * StateView is created in EMPTY.
     */
    override fun providePageStateView(content: View): IStateAware<CommonUiState> {
        return StateView(
            content.context, mapOf(
                CommonUiState.LOADING to { parent: ViewGroup -> parent.stateLoadingView() },
                CommonUiState.EMPTY to { parent: ViewGroup ->
                    parent.mediaEmptyView { desc ->
                        desc.setTextColor(ContextCompat.getColor(desc.context, R.color.white_50))
                        // The when is used as an expression, so it must cover every
                        // LocalMediaCategory.Type. A new type would need its own message string
                        // here.
                        desc.setText(
                            when (category) {
                                LocalMediaCategory.Type.ALL -> R.string.ck_editor_albumPicker_no_media
                                LocalMediaCategory.Type.VIDEO -> R.string.ck_editor_albumPicker_no_video
                                LocalMediaCategory.Type.IMAGE -> R.string.ck_editor_albumPicker_no_image
                            }
                        )
                    }
                }
            ), CommonUiState.EMPTY
        ).also {
            // The state view fills its parent and is added as the last child of contentView, so it
            // draws above the children added before it. contentView must be a ViewGroup, or the
            // cast throws.
            it.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            (contentView as ViewGroup).addView(it)
        }
    }
}
