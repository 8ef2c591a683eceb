/*
 * Runs a local photo and video picker. An AlbumConfig read from the fragment arguments shapes the
 * media repository (categories, an extra folder, the image query), the selection rules, the
 * validators and the list and preview UI. MediaSelectViewModel feeds both AlbumMaterialSelectView
 * and the optional AlbumPreviewView, and MaterialAndPreviewCombiner joins these two views. A
 * confirmation, whether from the selector's confirmed stream or from a Confirm view event, ends in
 * confirmSelected, which launches the configured finish action in a coroutine scope. The Rx
 * subscriptions and that scope are released in onDestroy.
 */
package com.volcengine.ck.album

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bytedance.creativex.mediaimport.preview.api.IPreviewView
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewViewModel
import com.bytedance.creativex.mediaimport.preview.internal.main.MaterialAndPreviewCombiner
import com.bytedance.creativex.mediaimport.preview.internal.viewmodel.PreviewViewModel
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.internal.cursor.DEFAULT_IMAGE_QUERY_PARAM
import com.bytedance.creativex.mediaimport.repository.internal.cursor.DEFAULT_IMAGE_QUERY_PARAM_NON_GIF
import com.bytedance.creativex.mediaimport.repository.internal.main.DefaultMediaCategoryFetcher
import com.bytedance.creativex.mediaimport.repository.internal.main.DefaultMediaRepositoryFactory
import com.bytedance.creativex.mediaimport.view.api.IMaterialSelectView
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.MultiSelectStrategy
import com.bytedance.creativex.mediaimport.view.internal.SingleSelectBehavior
import com.bytedance.creativex.mediaimport.view.internal.viewmodel.MediaSelectViewModel
import com.bytedance.creativex.mediaimport.widget.GridSpacingItemDecoration
import com.ss.android.ugc.tools.utils.UIUtils
import com.ss.android.ugc.tools.view.activity.SimpleActivityRegistryConverter
import com.volcengine.ck.album.base.AlbumConfig
import com.volcengine.ck.album.base.AlbumCoroutineScope
import com.volcengine.ck.album.extractaudio.ExtractAudioViewModel
import com.volcengine.ck.album.utils.isExtractVideo
import com.volcengine.ck.album.utils.supportCategory
import com.volcengine.ck.album.utils.albumEntireFolder
import com.volcengine.ck.album.validator.DurationCheckValidator
import com.volcengine.ck.album.validator.MediaCountCheckValidator
import com.volcengine.ck.album.validator.VECheckValidator
import com.volcengine.ck.album.view.preview.AlbumPreviewView
import com.volcengine.ck.album.viewmodel.RepeatMediaSelectViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.launch

class LocalAlbumFragment : Fragment() {
    companion object {
        /**
         * Grid column count, used for both the list span and GridSpacingItemDecoration so the two
         * stay in step.
         */
        private const val LIST_SPAN_COUNT = 4
        /**
         * Spacing in dp. itemColumnSpacing receives it unchanged, while the decoration gets it
         * converted to pixels.
         */
        private const val ITEM_COLUMN_SPACING = 5f
    }

    /**
     * Assigned in initAlbum. previewViewModel reads it lazily, so previewViewModel must not be
     * touched before initAlbum assigns this, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaSelectViewModel: MediaSelectViewModel
    /**
     * Set in onCreate, before any view setup that reads it.
     */
    private lateinit var albumConfig: AlbumConfig
    /**
     * Lazy, so the scope is built on the first confirm, or only in onDestroy if nothing was ever
     * confirmed.
     */
    private val albumCoroutineScope by lazy { AlbumCoroutineScope() }
    /**
     * Lazy so that it wraps the already built mediaSelectViewModel. It is first read when
     * AlbumPreviewView is constructed in initAlbum.
     */
    private val previewViewModel: IPreviewViewModel<MediaItem> by lazy {
        PreviewViewModel.create(mediaSelectViewModel)
    }

    /**
     * Holds every confirm subscription made in initConfirmListener.
     */
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both fall back to a default AlbumConfig.
        albumConfig = arguments?.getParcelable("album_config_key") ?: AlbumConfig()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ck_album, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on each view creation, so every new view gets fresh view models and subscriptions.
        initAlbum(view)
    }

    private fun initAlbum(rootView: View) {
        val repository = DefaultMediaRepositoryFactory(this).apply {
            setCategoryFetcherProvider {
                // Categories are added in a fixed order, videos before photos. If both videoEnable
                // and imageEnable are false, the fetcher gets an empty list.
                DefaultMediaCategoryFetcher(
                    buildList {
                        if (albumConfig.videoEnable) {
                            add(LocalMediaCategory.ofVideo(getString(R.string.ck_editor_albumPicker_videos)))
                        }
                        if (albumConfig.imageEnable) {
                            add(LocalMediaCategory.ofImage(getString(R.string.ck_editor_albumPicker_photos)))
                        }
                    }
                )
            }

            setExtraFolderListProvider {
                // Adds one extra folder built by albumEntireFolder from the value the repository
                // passes in.
                listOf(albumEntireFolder(requireContext(), it))
            }

            setImageQueryParamProvider {
                // The query variant is chosen per call, so a GIF-free query is used whenever
                // showGif is false.
                if (albumConfig.showGif) {
                    DEFAULT_IMAGE_QUERY_PARAM
                } else {
                    DEFAULT_IMAGE_QUERY_PARAM_NON_GIF
                }
            }
        }.create()

        val supportCategory = albumConfig.supportCategory
        // Extract-video mode swaps in ExtractAudioViewModel; every other mode uses
        // RepeatMediaSelectViewModel.
        val mediaSelectorViewModel = if (albumConfig.isExtractVideo) {
            ExtractAudioViewModel(this)
        } else {
            RepeatMediaSelectViewModel(this)
        }
        mediaSelectViewModel =
            MediaSelectViewModel(this, repository, supportCategory, mediaSelectorViewModel = mediaSelectorViewModel)
        // Data is requested right after construction, before any view is attached.
        mediaSelectViewModel.requestData()

        //选择器配置
        mediaSelectViewModel
            .mediaSelectorViewModel
            ?.also {
                // Example: singleSelect true with confirmDirectly true gives NON and
                // ConfirmDirectly. This is the same pair that makes initConfirmListener listen to
                // observeSelectionConfirmed instead of Confirm view events.
                it.updateSelectorConfigure {
                    multiSelectStrategy = if (albumConfig.singleSelect) {
                        MultiSelectStrategy.NON
                    } else {
                        MultiSelectStrategy.ALL
                    }
                    singleSelectBehavior = if (albumConfig.confirmDirectly) {
                        SingleSelectBehavior.ConfirmDirectly
                    } else {
                        SingleSelectBehavior.SelectAndCancelable
                    }
                }
                // Validators are attached only when the selector view model is non-null, inside
                // this also block.
                addValidators(it)
            }

        //选择器UI配置
        val materialSelectView = AlbumMaterialSelectView(
            rootView.findViewById(R.id.album_root_content_layout), albumConfig, this, mediaSelectViewModel
        ) {
            //列表ui配置
            lazyLoadData = true
            enableDragClose = false
            enableTransition = false
            enableTopSelector = false
            enableLazyPager = false
            enableDocker = albumConfig.enableDocker
            // Hiding the selector finishes the whole hosting activity rather than just this
            // fragment.
            hideDelegate = { requireActivity().finish() }
            contentListConfigureBuilders = {
                {
                    listSpanCount = LIST_SPAN_COUNT
                }
            }

            selectorViewConfigure.apply {
                listViewConfigureBuilder = {
                    enableMoveItem = false
                }
                //是否开启索引选择
                enableIndexedSelect = false
                //是否允许重复选择
                enableDuplicatedSelect = true
            }

            // Example: at a screen density of 2, the 5 dp spacing becomes 10 px for the
            // decoration, while itemColumnSpacing keeps the raw 5f.
            contentListConfigureBuilders = {
                {
                    listSpanCount = LIST_SPAN_COUNT
                    itemColumnSpacing = ITEM_COLUMN_SPACING
                    itemDecoration =
                        GridSpacingItemDecoration(LIST_SPAN_COUNT, UIUtils.dip2Px(requireContext(), ITEM_COLUMN_SPACING).toInt(), false)
                }
            }

            // Tab text colors are given as resource ids here, while the builder below resolves the
            // same colors to int values through ContextCompat.
            pagerViewConfigure.apply {
                //设置TAB文字颜色
                tabSelectedTextColor = R.color.white
                tabUnSelectedTextColor = R.color.white_50

                pagerViewConfigureBuilder = {
                    tabSelectedColor = ContextCompat.getColor(requireContext(), R.color.white)
                    tabUnSelectedColor = ContextCompat.getColor(requireContext(), R.color.white_50)

                    tabTextOnlyBoldOnSelection = true
                }
            }
        }

        //预览页UI配置
        val previewView =
            AlbumPreviewView(rootView.findViewById(R.id.album_preview_root), this, previewViewModel, albumConfig) {
                //关闭变换
                this.enableTransition = false
                // The preview always enables the docker, unlike the selection view, which follows
                // albumConfig.enableDocker.
                this.enableDocker = true
                this.selectorViewConfigure.viewConfigureBuilder = {
                    it.preCheckSelectorValid = true
                }
                this.pagerViewConfigure.imagePageViewConfigureBuilder = {
                    it.needResize = true
                    //关闭缩放
                    it.enableScale = false
                }
                this.pagerViewConfigure.videoPageViewConfigureBuilder = {
                    //关闭缩放
                    it.enableScale = false
                }
            }

        // Subscriptions are made before the combiner shows any view, so a Confirm event cannot
        // arrive before its listener exists.
        initConfirmListener(materialSelectView, previewView)

        MaterialAndPreviewCombiner(
            { materialSelectView },
            { mediaSelectViewModel },
            { previewView }.takeIf { albumConfig.needPreviewImage || albumConfig.needPreviewVideo },
            SimpleActivityRegistryConverter().convert(requireActivity()),
            {
                this.handleKeyEventOnlyInPreview = true
                this.enableVideoPreview = albumConfig.needPreviewVideo
            }
        ).apply {
            // Categories start loading inside apply, which runs before showMaterialSelectView.
            mediaSelectViewModel.mediaCategoryViewModel?.loadMediaCategory()
        }.showMaterialSelectView()
    }

    private fun confirmSelected(it: List<MediaItem>) {
        // An empty selection returns without running the finish action.
        if (it.firstOrNull() == null) {
            return
        }
        albumCoroutineScope.launch {
            // A new finish handler is built from finishClazz on each confirm and receives the
            // activity, the selection and the config.
            albumConfig.finishClazz.newInstance().finishAction(requireActivity(), it, albumConfig)
        }
    }

    private fun addValidators(mediaSelectorViewModel: IMaterialSelectorViewModel<MediaItem>) {
        // The same count validator instance is registered both before and after selection, so the
        // max and min limits are checked at both points.
        MediaCountCheckValidator(
            albumConfig.maxSelectCount,
            albumConfig.minSelectCount)
            .apply {
                mediaSelectorViewModel.addPreSelectValidator(this)
                mediaSelectorViewModel.addPostSelectValidator(this)
            }
        // The duration check is added only for a positive minDuration; zero or a negative value
        // skips it.
        if (albumConfig.minDuration > 0)
            mediaSelectorViewModel.addPreSelectValidator(DurationCheckValidator(albumConfig.minDuration))
        // The VE check is always registered, after the count check and after the duration check
        // when it is present.
        mediaSelectorViewModel.addPreSelectValidator(VECheckValidator())
    }

    private fun initConfirmListener(materialSelectView: AlbumMaterialSelectView, previewView: AlbumPreviewView) {
        // Only the single-select, confirm-directly combination uses the selector's own confirmed
        // stream. Every other combination waits for an explicit Confirm from either view.
        if (albumConfig.singleSelect && albumConfig.confirmDirectly) {
            mediaSelectViewModel
                .mediaSelectorViewModel
                ?.observeSelectionConfirmed()
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe {
                    confirmSelected(it)
                }
                ?.addTo(disposable)
        } else {
            materialSelectView
                .observeViewEvent()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event) {
                        is IMaterialSelectView.ViewEvent.Confirm -> {
                            // The selection is read at event time. A null selector or null value
                            // becomes an empty list, which confirmSelected ignores.
                            confirmSelected(mediaSelectViewModel.mediaSelectorViewModel?.selectedMaterials?.value.orEmpty())
                        }
                        else -> {
                        }
                    }
                }.addTo(disposable)

            previewView
                .observeViewEvent()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event) {
                        is IPreviewView.ViewEvent.Confirm -> {
                            // The preview's Confirm reads the same shared selection as the list's
                            // Confirm, so both finish with identical items.
                            confirmSelected(mediaSelectViewModel.mediaSelectorViewModel?.selectedMaterials?.value.orEmpty())
                        }
                        else -> {
                        }
                    }
                }.addTo(disposable)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes the current subscriptions but leaves the container usable.
        disposable.clear()
        // Closes the scope used by confirmSelected.
        albumCoroutineScope.close()
    }
}
