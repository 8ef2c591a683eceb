/*
 * Builds the album's media picker by overriding MaterialSelectView's construction hooks to supply
 * album-specific title, folder, media page, bottom selector and selection list views. Each hook
 * finds its container by id inside the content group it receives, wraps it in a concrete view and
 * calls init() before returning it. Sub-view-models come from the optional viewModel, so every
 * view gets null for its model when none is passed. The AlbumConfig decides which bottom selector
 * is built and is also handed to each media page.
 */
package com.volcengine.ck.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.bytedance.creativex.mediaimport.repository.api.FolderItem
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.api.IMediaSelectFolderListView
import com.bytedance.creativex.mediaimport.view.api.IMediaSelectListView
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectionListView
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorView
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectFolderEntranceView
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectTitleView
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectViewModel
import com.bytedance.creativex.mediaimport.view.internal.main.MaterialSelectView
import com.volcengine.ck.album.base.AlbumConfig
import com.volcengine.ck.album.extractaudio.ExtractAudioMediaSelectorBottomView
import com.volcengine.ck.album.utils.isExtractVideo
import com.volcengine.ck.album.view.AlbumDuplicatedListView
import com.volcengine.ck.album.view.AlbumFolderEntranceView
import com.volcengine.ck.album.view.AlbumMaterialSelectionListView
import com.volcengine.ck.album.view.AlbumMediaSelectorBottomView
import com.volcengine.ck.album.view.AlbumSelectFolderListView
import com.volcengine.ck.album.view.AlbumSelectTitleView

/**
 * Keeps the album configuration and lifecycle owner for the hooks below, while the same viewModel
 * and builder are also passed up to the base class.
 */
class AlbumMaterialSelectView(
    root: ViewGroup,
    private val albumConfig: AlbumConfig,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: IMediaSelectViewModel<MediaItem, FolderItem>? = null,
    viewConfigureBuilder: (MaterialSelectView.ViewConfigure.() -> Unit)? = null
) : MaterialSelectView(root, lifecycleOwner, viewModel, viewConfigureBuilder) {

    override fun provideContentView(root: ViewGroup): ViewGroup {
        // With attachToRoot set to true, inflate returns root itself rather than the layout's top
        // view. The content group is therefore root with the album layout added inside it, and the
        // cast cannot fail.
        val contentView = LayoutInflater.from(root.context).inflate(R.layout.album_import_root_view, root, true)
        return contentView as ViewGroup
    }

    /**
     * The folder entrance sits in the title layout and also receives the folder list container.
     * Whether the folder list is enabled comes from the view configure.
     */
    override fun provideFolderEntranceView(content: ViewGroup): IMediaSelectFolderEntranceView {
        val titleLayout = content.findViewById<ViewGroup>(R.id.title_layout)
        return AlbumFolderEntranceView(
            titleLayout,
            content.findViewById<ViewGroup>(R.id.folder_list_content),
            viewConfigure.enableFolderListView, viewConfigure.folderViewConfigure.entranceViewConfigureBuilder
        ).apply { init() }
    }

    override fun provideTitleView(content: ViewGroup): IMediaSelectTitleView {
        return AlbumSelectTitleView(
            content.findViewById<View>(R.id.title_content) as ViewGroup,
            viewConfigure.titleViewConfigure.showCloseView
        ).apply { init() }
    }

    override fun provideFolderListView(content: ViewGroup): IMediaSelectFolderListView<FolderItem> {
        return AlbumSelectFolderListView(
            content.context,
            lifecycleOwner,
            viewModel?.mediaFolderViewModel,
            content.findViewById<ViewGroup>(com.bytedance.creativex.mediaimport.R.id.folder_list_content),
            true,
            viewConfigure.folderViewConfigure.listViewConfigureBuilder
        ).apply { init() }
    }

    /**
     * Called once per media category. The list view model is fetched for that category, and the
     * list builder comes from invoking contentListConfigureBuilders with it, which yields null
     * when no builders are set.
     */
    override fun providePageListView(content: ViewGroup, category: LocalMediaCategory.Type): IMediaSelectListView<MediaItem> {
        return AlbumDuplicatedListView(
            content.context,
            lifecycleOwner,
            category,
            viewModel?.mediaSelectorViewModel,
            viewModel?.mediaSelectListViewModel(category),
            viewModel?.mediaPagerViewModel,
            listViewConfigureBuilder = viewConfigure.contentListConfigureBuilders?.invoke(category), albumConfig = albumConfig
        ).apply { init() }
    }

    override fun provideSelectorView(content: ViewGroup): IMaterialSelectorView<MediaItem> {
        // Extract-video configurations get the extract-audio bottom bar and all others get the
        // standard album bar. Both receive the same container, selector view model and confirm
        // label.
        return if (albumConfig.isExtractVideo) {
            ExtractAudioMediaSelectorBottomView(
                content.findViewById<View>(R.id.selector_view_content) as ViewGroup,
                lifecycleOwner,
                viewModel?.mediaSelectorViewModel,
                false,
                confirmText = R.string.ck_confirm
            ).apply { init() }
        } else {
            AlbumMediaSelectorBottomView(
                content.findViewById<View>(R.id.selector_view_content) as ViewGroup,
                lifecycleOwner,
                viewModel?.mediaSelectorViewModel,
                false,
                confirmText = R.string.ck_confirm
            ).apply { init() }
        }

    }

    /**
     * Receives the same selector view model as the bottom selector view.
     */
    override fun provideSelectionListView(content: ViewGroup): IMaterialSelectionListView<MediaItem> {
        return AlbumMaterialSelectionListView(
            content.context,
            lifecycleOwner,
            viewModel?.mediaSelectorViewModel,
            content.findViewById<ViewGroup>(R.id.selection_list_view_container),
            viewConfigureBuilder = viewConfigure.selectorViewConfigure.listViewConfigureBuilder
        ).apply { init() }
    }
}
