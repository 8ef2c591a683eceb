/*
 * Builds the album's preview screen on top of PreviewView by supplying its content layout, bottom
 * selector, selection list and per-item video and image pages. The base class calls the provide
 * methods, and each child view gets init() before it is returned; page views also get showPreview
 * with their item. The children share the optional viewModel's selector and pager sub-models, so a
 * null viewModel passes null into each of them. The top layout found in provideContentView is
 * hidden and shown by the page scale and alpha callbacks, so provideContentView must run before
 * any of those callbacks.
 */
package com.volcengine.ck.album.view.preview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.bytedance.creativex.mediaimport.preview.api.IPreviewValidator
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewImagePageView
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewSelectionListView
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewSelectorView
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewVideoPageView
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewViewModel
import com.bytedance.creativex.mediaimport.preview.internal.main.PreviewView
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorUpdater
import com.bytedance.creativex.setVisibleOrGone
import com.volcengine.ck.album.R
import com.volcengine.ck.album.base.AlbumConfig
import com.volcengine.ck.album.extractaudio.ExtractAudioPreviewSelectorBottomView
import com.volcengine.ck.album.utils.isExtractVideo

import kotlin.Pair

class AlbumPreviewView(
        private val root: ViewGroup,
        private val lifecycle: LifecycleOwner,
        private val viewModel: IPreviewViewModel<MediaItem>? = null,
        private val albumConfig: AlbumConfig,
        viewConfigureBuilder: (PreviewView.ViewConfigure.() -> Unit)? = null
) : PreviewView(root, lifecycle, viewModel, viewConfigureBuilder=viewConfigureBuilder) {
    /**
     * Assigned only in provideContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var previewTopLayout: ViewGroup

    override fun provideContentView(
            root: ViewGroup
    ): ViewGroup {
        // Inflated with attachToRoot false, so root only supplies layout params and the caller
        // decides where the view is attached.
        val contentView = LayoutInflater.from(root.context).inflate(
                R.layout.album_import_preview_root_view,
                root, false
        ) as ViewGroup
        previewTopLayout = contentView.findViewById(R.id.preview_top_layout)
        return contentView
    }

    override fun provideSelectorView(
            lifecycle: LifecycleOwner,
            content: ViewGroup,
            selectorUpdater: IMaterialSelectorUpdater<MediaItem>?)
            : IPreviewSelectorView<MediaItem> {
        val selectorViewConfigure = viewConfigure.selectorViewConfigure
        // The extract-video mode gets a selector that receives only the selector sub-model. The
        // other branch also receives the updater, the pager sub-model and the indexed-select flags
        // from the shared selector configure.
        val view: IPreviewSelectorView<MediaItem> = if (albumConfig.isExtractVideo) {
            ExtractAudioPreviewSelectorBottomView(
                    content.findViewById(
                            com.bytedance.creativex.mediaimport.R.id.selector_view_content
                    ),
                    lifecycle,
                    viewModel?.mediaSelectorViewModel
            ).apply { init() }
        } else {
            AlbumPreviewSelectorBottomView(
                    content.findViewById(
                            com.bytedance.creativex.mediaimport.R.id.selector_view_content
                    ),
                    lifecycle,
                    viewModel?.mediaSelectorViewModel,
                    selectorUpdater,
                    viewModel?.mediaPreviewPagerViewModel,
                    selectorViewConfigure.enableIndexedSelect,
                    selectorViewConfigure.actualEnableIndexedConfirm,
                    viewConfigureBuilder = {
                        it.enableDuplicatedSelect = selectorViewConfigure.enableDuplicatedSelect
                        selectorViewConfigure.viewConfigureBuilder?.invoke(it)
                        it.concatConfirmTextWithCount =
                                { res, _ ->
                                    root.context.getString(res)
                                }
                        it.enableDirectlyConfirm = true
                    }
            ).apply { init() }
        }
        return view
    }

    override fun provideSelectionListView(
            lifecycle: LifecycleOwner,
            content: ViewGroup,
            selectorUpdater: IMaterialSelectorUpdater<MediaItem>?): IPreviewSelectionListView<MediaItem> {
        // The selection list gets the selector sub-model and updater but no custom view configure.
        val view = AlbumPreviewSelectionListView(
                content.context,
                lifecycle,
                viewModel?.mediaSelectorViewModel,
                selectorUpdater,
                content.findViewById(
                        com.bytedance.creativex.mediaimport.R.id.selection_list_view_container
                ),
                viewConfigureBuilder = null
        )
        view.init()
        return view
    }

    override fun provideVideoPageView(
            content: ViewGroup,
            data: MediaItem,
            enterInterceptors: List<IPreviewValidator<MediaItem>>,
            transViewProvider: ((Boolean, MediaItem) -> Pair<View?, Boolean>)?): IPreviewVideoPageView<MediaItem> {
        // Validators, the transition view provider and the video page configure come from the base
        // class and the pager configure; the item is shown right after init.
        val view = AlbumPreviewVideoPageView(
                content.context,
                lifecycle,
                viewModel?.mediaPreviewPagerViewModel,
                validators = enterInterceptors,
                transViewProvider = transViewProvider,
                viewConfigureBuilder = viewConfigure.pagerViewConfigure.videoPageViewConfigureBuilder,
                videoPlayerProvider = {
                    provideVideoPlayer()
                }
        )
        view.init()
        view.showPreview(data)
        return view
    }

    override fun provideImagePageView(
            content: ViewGroup,
            data: MediaItem,
            enterInterceptors: List<IPreviewValidator<MediaItem>>,
            transViewProvider: ((Boolean, MediaItem) -> Pair<View?, Boolean>)?): IPreviewImagePageView<MediaItem> {
        val view = AlbumPreviewImagePageView(
                content.context,
                lifecycle,
                viewModel?.mediaPreviewPagerViewModel,
                validators = enterInterceptors,
                transViewProvider = transViewProvider,
                viewConfigureBuilder = viewConfigure.pagerViewConfigure.imagePageViewConfigureBuilder
        )
        view.init()
        view.showPreview(data)
        return view
    }

    /**
     * Overridden empty, so a single tap on a page does nothing and the base implementation is not
     * called.
     */
    override fun onPreviewPageSingleClick() {
    }

    override fun onPreviewPageAlphaChange(percent: Float) {
        super.onPreviewPageAlphaChange(percent)
        // The top bar stays visible only at full alpha, because the comparison is exact: percent
        // 0.99 during a drag hides it, and it returns only when percent is exactly 1f.
        previewTopLayout.setVisibleOrGone(percent == 1f)
    }

    override fun onPreviewPageScaleBegin() {
        super.onPreviewPageScaleBegin()
        // Hidden for the whole pinch so it does not overlap the zoomed page.
        previewTopLayout.setVisibleOrGone(false)
    }

    override fun onPreviewPageScaleEnd() {
        super.onPreviewPageScaleEnd()
        // Always shown when scaling ends, whatever the last alpha callback had set.
        previewTopLayout.setVisibleOrGone(true)
    }
}
