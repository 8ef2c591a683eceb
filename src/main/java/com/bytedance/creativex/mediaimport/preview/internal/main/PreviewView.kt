/*
 * Hosts a full-screen pager that previews images and videos, with an optional selector bar and
 * selection list, and republishes what these child views report on its own streams. enter checks
 * that the file exists and runs the enter validators, then builds the child views once, shows the
 * transition view and loads the pages; exit lets the registered exit actions claim the exit before
 * anything hides. Pages and child views report gestures, page selection and pager state through Rx
 * streams that this class subscribes to. It forwards these to its subjects and to the optional
 * view model's selector and pager view models. Single taps, drag-to-close alpha and pinch scaling
 * on a page decide whether the close button, selector and selection list are shown.
 */
package com.bytedance.creativex.mediaimport.preview.internal.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.preview.api.IPreviewExitAction
import com.bytedance.creativex.mediaimport.preview.api.IPreviewValidator
import com.bytedance.creativex.mediaimport.preview.api.IPreviewView
import com.bytedance.creativex.mediaimport.preview.api.IPreviewView.ViewEvent
import com.bytedance.creativex.mediaimport.preview.api.PreviewEntranceParam
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewImagePageView
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewMainPagerView
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPageView
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewSelectionListView
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewSelectorView
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewVideoPageView
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewViewModel
import com.bytedance.creativex.mediaimport.preview.internal.IVideoPlayer
import com.bytedance.creativex.mediaimport.preview.internal.PreviewMonitorEvent
import com.bytedance.creativex.mediaimport.preview.internal.base.BasePreviewImagePageView
import com.bytedance.creativex.mediaimport.preview.internal.base.BasePreviewSelectorView
import com.bytedance.creativex.mediaimport.preview.internal.base.BasePreviewVideoPageView
import com.bytedance.creativex.mediaimport.preview.internal.pager.PreviewImagePageView
import com.bytedance.creativex.mediaimport.preview.internal.pager.PreviewMainPagerView
import com.bytedance.creativex.mediaimport.preview.internal.pager.PreviewVideoPageView
import com.bytedance.creativex.mediaimport.preview.internal.selector.PreviewSelectionListView
import com.bytedance.creativex.mediaimport.preview.internal.selector.PreviewSelectorBottomView
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.MediaType
import com.bytedance.creativex.mediaimport.util.isMediaExists
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorUpdater
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerView
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.SelectionItemTouchEvent
import com.bytedance.creativex.mediaimport.view.internal.SelectionListEvent
import com.bytedance.creativex.mediaimport.view.internal.SelectorEvent
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMaterialSelectionListView
import com.bytedance.creativex.mediaimport.view.internal.selector.MaterialSelectorUpdater
import com.bytedance.creativex.mediaimport.view.internal.validator.MediaDimensionUpdatePreviewValidator
import com.bytedance.creativex.setVisibleOrGone
import com.ss.android.ugc.tools.utils.ONLY_DEBUG_ERROR_CONSUMER
import com.ss.android.ugc.tools.view.base.ITransitionView
import com.ss.android.ugc.tools.view.base.TransitionViewState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import kotlin.Pair

/**
 * Full-screen media preview. Child views are built once, on the first successful enter, and later
 * enters reuse them. Every subscription made here goes into one CompositeDisposable; a page's go
 * through its own, which leaves it when the page is destroyed. Events are published on
 * PublishSubjects, so a subscriber only sees events sent after it subscribed.
 */
open class PreviewView(
    private val root: ViewGroup,
    private val lifecycle: LifecycleOwner,
    private val viewModel: IPreviewViewModel<MediaItem>? = null,
    viewConfigureBuilder: ((ViewConfigure) -> Unit)? = null
) : IPreviewView<MediaItem> {

    /**
     * The builder runs once, here in the constructor. Most flags are read each time they are used,
     * so changing them later still affects enter, exit and new pages. enableDocker and
     * enableSelectionList are read only during the first initView, so changing them after that has
     * no effect.
     */
    protected val viewConfigure = ViewConfigure().apply {
        viewConfigureBuilder?.invoke(this)
    }

    /**
     * The dimension validator is registered by default and can be removed through
     * removePreviewEnterValidator. enter checks the validators in insertion order and stops at the
     * first one that rejects the item.
     */
    private val enterInterceptors: MutableList<IPreviewValidator<MediaItem>> = mutableListOf(
        MediaDimensionUpdatePreviewValidator
    )

    /**
     * Consulted in order by tryExit; the first action whose onExit returns true takes over the
     * exit and receives the block to run later.
     */
    internal val exitActions = mutableListOf<IPreviewExitAction>()

    private val visibleStateSubject: Subject<TransitionViewState> = PublishSubject.create()
    private val viewEventSubject: Subject<ViewEvent<MediaItem>> = PublishSubject.create()
    private val fileNotExistSubject: Subject<MediaItem> = PublishSubject.create()
    private val mainPageEdgeReachedSubject: Subject<Boolean> = PublishSubject.create()
    private val selectorItemEventSubject: Subject<SelectionItemTouchEvent> =
        PublishSubject.create()
    private val monitorEventSubject: Subject<PreviewMonitorEvent<out MediaItem>> =
        PublishSubject.create()

    /**
     * Guards initView so that content, transition and child views are built only on the first
     * successful enter.
     */
    private var init = false
    protected lateinit var contentView: ViewGroup
    private var enterFrom = null as LocalMediaCategory.Type?
    internal var isFirstPageShow = true
    private lateinit var transitionView: ITransitionView
    protected var mainPagerView: IPreviewMainPagerView<MediaItem>? = null
    protected var selectionListView: IPreviewSelectionListView<MediaItem>? = null
    protected var selectorView: IPreviewSelectorView<MediaItem>? = null
    private var selectorUpdater: IMaterialSelectorUpdater<MediaItem>? = null
    private var closeView: View? = null
    private var _transViewProvider: ((MediaItem) -> View?)? = null
    /**
     * Set by each enter and cleared by the first page selection afterwards, so only that selection
     * carries isPageSelectFirstTime = true.
     */
    private var isPageSelectFirstTime = false

    private val disposable = CompositeDisposable()

    /**
     * Inflates with attachToRoot false; root is passed only so the inflated layout gets layout
     * params from it, and the view is not added to root here.
     */
    protected open fun provideContentView(root: ViewGroup): ViewGroup {
        val rootView = LayoutInflater.from(root.context).inflate(
            R.layout.tools_media_import_preview_root_view,
            root,
            false
        ) as ViewGroup
        return rootView
    }

    protected open fun provideTransitionView(content: ViewGroup): ITransitionView {
        // The preview slides in and out sideways. When hiding finishes, the preview is destroyed.
        return previewTransitionView(root, content, HorizontalTransitionProvider) { destroy() }
    }

    /**
     * The updater compares items with ==, so two MediaItem instances count as the same material
     * exactly when equals says so. init() is called before it is handed to the selector and list
     * views.
     */
    protected open fun provideSelectorUpdater(lifecycle: LifecycleOwner): IMaterialSelectorUpdater<MediaItem> {
        val selectorUpdater = MaterialSelectorUpdater<MediaItem>(
            lifecycle,
            viewModel?.mediaSelectorViewModel,
            viewModel?.mediaPreviewPagerViewModel
        ) { first, second -> first == second }
        selectorUpdater.init()
        return selectorUpdater
    }

    protected open fun provideSelectorView(
        lifecycle: LifecycleOwner,
        content: ViewGroup,
        selectorUpdater: IMaterialSelectorUpdater<MediaItem>?
    ): IPreviewSelectorView<MediaItem> {
        val selectorViewConfigure = viewConfigure.selectorViewConfigure
        // Binds to the selector_view_content container inside the content layout. The trailing
        // block applies the caller's selector builder after the constructor arguments have been
        // taken from selectorViewConfigure.
        val selectorCompatView = PreviewSelectorBottomView(
            content.findViewById(R.id.selector_view_content),
            lifecycle,
            viewModel?.mediaSelectorViewModel,
            selectorUpdater,
            viewModel?.mediaPreviewPagerViewModel,
            selectorViewConfigure.enableIndexedSelect,
            selectorViewConfigure.actualEnableIndexedConfirm,
            selectorViewConfigure.actualConfirmText
        ) {
            selectorViewConfigure.viewConfigureBuilder?.invoke(this)
        }
        selectorCompatView.init()
        return selectorCompatView
    }

    protected open fun provideSelectionListView(
        lifecycle: LifecycleOwner,
        content: ViewGroup,
        selectorUpdater: IMaterialSelectorUpdater<MediaItem>?
    ): IPreviewSelectionListView<MediaItem> {
        // Item moving is enabled only when neither duplicated nor template selection is on; for
        // example, enableDuplicatedSelect = true turns it off. The caller's list builder runs
        // afterwards and can override enableMoveItem.
        val selectionListView = PreviewSelectionListView(
            context = content.context,
            lifecycle = lifecycle,
            selectorViewModel = viewModel?.mediaSelectorViewModel,
            selectorUpdater = selectorUpdater,
            root = content.findViewById(R.id.selection_list_view_container),
            viewConfigureBuilder = {
                val selectorViewConfigure = viewConfigure.selectorViewConfigure
                enableMoveItem =
                    !selectorViewConfigure.enableDuplicatedSelect && !selectorViewConfigure.enableTemplateSelect
                selectorViewConfigure.listViewConfigureBuilder?.invoke(this)
            }
        )
        selectionListView.init()
        return selectionListView
    }

    internal fun onPreviewFileNotExist(data: MediaItem) {
        fileNotExistSubject.onNext(data)
    }

    /**
     * Gesture types outside these five branches are ignored.
     */
    internal fun onPreviewGestureEvent(gestureEvent: IPreviewPageView.GestureEvent) {
        if (gestureEvent is IPreviewPageView.GestureEvent.Close) {
            onPreviewCloseGesture()
        } else if (gestureEvent is IPreviewPageView.GestureEvent.SingleClick) {
            onPreviewPageSingleClick()
        } else if (gestureEvent is IPreviewPageView.GestureEvent.AlphaChange) {
            onPreviewPageAlphaChange(gestureEvent.percent)
        } else if (gestureEvent is IPreviewPageView.GestureEvent.ScaleBegin) {
            onPreviewPageScaleBegin()
        } else if (gestureEvent is IPreviewPageView.GestureEvent.ScaleEnd) {
            onPreviewPageScaleEnd()
        }
    }

    private fun onPreviewCloseGesture() {
        // The event is emitted before any exit action is consulted, so subscribers see
        // ClosedByGesture even when an exit action delays or takes over the exit.
        viewEventSubject.onNext(ViewEvent.ClosedByGesture)
        tryExit {
            // Unlike actualExit, this path runs hideInterceptor and still hides the transition
            // view quietly, and it does not call destroy itself.
            viewConfigure.hideInterceptor?.invoke()
            transitionView.hideQuietly()
        }
    }

    internal fun onPreviewMonitorEvent(event: PreviewMonitorEvent<MediaItem>) {
        monitorEventSubject.onNext(event)
    }

    protected open fun onPreviewPageSingleClick() {
        // With no view model, or a null or empty selection, hasSelection is false and a tap
        // changes nothing.
        val hasSelection =
            viewModel?.mediaSelectorViewModel?.selectedMaterials?.value.isNullOrEmpty().not()
        if (selectorView != null && hasSelection) {
            selectorView?.maskVisible = !selectorView!!.maskVisible
        }
        if (selectionListView != null && hasSelection) {
            selectionListView?.visible = !selectionListView!!.visible
        }
    }

    protected open fun onPreviewPageAlphaChange(percent: Float) {
        mainPagerView?.onAlphaChange(percent)
        // Only a fully opaque page (percent exactly 1F) restores the chrome. Any other value, for
        // example 0.8F during a drag-to-close, hides the close button, selector and list.
        if (percent == 1F) {
            closeView?.setVisibleOrGone(true)
            val hasSelection =
                viewModel?.mediaSelectorViewModel?.selectedMaterials?.value.isNullOrEmpty()
                    .not()
            selectionListView?.visible = hasSelection
            selectorView?.visible = true
            // The selector is always shown, but its mask only when something is selected; the
            // selection list follows the same rule.
            selectorView?.maskVisible = hasSelection
        } else {
            closeView?.setVisibleOrGone(false)
            selectorView?.visible = false
            selectionListView?.visible = false
        }
    }

    protected open fun onPreviewPageScaleBegin() {
        closeView?.setVisibleOrGone(false)
        selectorView?.visible = false
        selectionListView?.visible = false
    }

    protected open fun onPreviewPageScaleEnd() {
        closeView?.setVisibleOrGone(true)
        // Restores the chrome in the same way as the fully opaque alpha case, since scaling hid it
        // in onPreviewPageScaleBegin.
        val hasSelection =
            viewModel?.mediaSelectorViewModel?.selectedMaterials?.value.isNullOrEmpty()
                .not()
        selectionListView?.visible = hasSelection
        selectorView?.visible = true
        selectorView?.maskVisible = hasSelection
    }

    protected open fun provideMainPagerView(
        lifecycle: LifecycleOwner,
        content: ViewGroup,
        pageViewConfigure: (IPreviewPageView<MediaItem>) -> Unit
    ): IPreviewMainPagerView<MediaItem> {
        val mainPagerView = PreviewMainPagerView(
            content.findViewById(R.id.preview_view_pager),
            providePagerViewProvider(content, pageViewConfigure)
        )
        return mainPagerView
    }

    protected open fun providePagerViewProvider(
        content: ViewGroup,
        pageViewConfigure: (IPreviewPageView<MediaItem>) -> Unit
    ): (position: Int, item: MediaItem) -> IPreviewPageView<MediaItem> {
        // The position argument is ignored, and the page type depends only on item.type. Because
        // the when is used as an expression it must cover every MediaType, so a new type needs a
        // branch here. pageViewConfigure runs after the page has been created and its preview
        // started.
        return { _, item ->
            val view = when (item.type) {
                MediaType.IMAGE -> provideImagePageView(
                    content,
                    item,
                    enterInterceptors,
                    transViewProvider
                )
                MediaType.VIDEO -> provideVideoPageView(
                    content,
                    item,
                    enterInterceptors,
                    transViewProvider
                )
            }
            pageViewConfigure.invoke(view)
            view
        }
    }

    protected open fun provideImagePageView(
        content: ViewGroup,
        data: MediaItem,
        enterInterceptors: List<IPreviewValidator<MediaItem>>,
        transViewProvider: ((isCurrent: Boolean, data: MediaItem) -> Pair<View?, Boolean>)?
    ): IPreviewImagePageView<MediaItem> {
        // The enterInterceptors list is passed as it is, and the image builder comes from
        // pagerViewConfigure.
        val view = PreviewImagePageView(
            content.context,
            lifecycle,
            viewModel?.mediaPreviewPagerViewModel,
            validators = enterInterceptors,
            transViewProvider = transViewProvider,
            viewConfigureBuilder = viewConfigure.pagerViewConfigure.imagePageViewConfigureBuilder
        )
        // init() runs before showPreview(data), so the page is set up before it loads the item.
        view.init()
        view.showPreview(data)
        return view
    }

    protected open fun provideVideoPageView(
        content: ViewGroup,
        data: MediaItem,
        enterInterceptors: List<IPreviewValidator<MediaItem>>,
        transViewProvider: ((isCurrent: Boolean, data: MediaItem) -> Pair<View?, Boolean>)?
    ): IPreviewVideoPageView<MediaItem> {
        val view = PreviewVideoPageView(
            content.context,
            lifecycle,
            viewModel?.mediaPreviewPagerViewModel,
            validators = enterInterceptors,
            transViewProvider = transViewProvider,
            viewConfigureBuilder = viewConfigure.pagerViewConfigure.videoPageViewConfigureBuilder,
        ) { provideVideoPlayer() }
        view.init()
        view.showPreview(data)
        return view
    }

    protected open fun provideVideoPlayer(): IVideoPlayer {
        val videoPlayer = VideoPlayer(
            root.context,
            viewConfigure.pagerViewConfigure.videoPlayerConfigureBuilder
        )
        return videoPlayer
    }

    protected open fun provideCloseView(content: ViewGroup): View {
        // By default this and provideCloseImageView look up the same btn_back view, so one view is
        // both the click target and the holder of the icon.
        return content.findViewById(R.id.btn_back)
    }

    protected open fun provideCloseImageView(content: ViewGroup): ImageView? {
        return content.findViewById(R.id.btn_back)
    }

    override fun enter(param: PreviewEntranceParam<MediaItem>): Boolean {
        val curData = param.data
        // A missing file is reported on observePreviewFileNotExist and enter returns false before
        // any validator runs or EnterPreview is emitted.
        if (!checkFileExist(curData)) return false
        if (enterInterceptors.any { it.checkValid(curData).not() }) return false
        // EnterPreview is emitted before initView, so on the first enter subscribers receive it
        // before the child views exist.
        viewEventSubject.onNext(
            ViewEvent.EnterPreview(
                curData,
                param.list,
                param.selectionIndex,
                param.state
            )
        )
        enterPreviewActual(param)
        return true
    }

    private fun enterPreviewActual(param: PreviewEntranceParam<MediaItem>) {
        val list = param.list
        val selectionIndex = param.selectionIndex
        enterFrom = param.enterFrom
        _transViewProvider = param.transViewProvider
        // Both first-time flags are reset before initView and updatePages, so pages created by
        // this enter read fresh values.
        isFirstPageShow = true
        isPageSelectFirstTime = true
        initView()
        showPreview()
        // Each item is wrapped as a Page with an empty second argument, and selectionIndex tells
        // the pager which page to start on.
        mainPagerView?.updatePages(
            list.map { IMediaSelectPagerView.Page(it, "") },
            selectionIndex
        )
    }

    private fun showPreview() {
        if (viewConfigure.enableTransition) {
            transitionView.show()
        } else {
            transitionView.showQuietly()
        }
    }

    override fun exit() {
        tryExit {
            actualExit()
        }
    }

    /**
     * Example: with two actions where the first returns false and the second returns true, the
     * second one owns the block and the exit does not happen here. With no actions, or none
     * returning true, the block runs at once.
     */
    private fun tryExit(block: () -> Unit) {
        if (exitActions.any { it.onExit { block.invoke() } }) {
            return
        } else {
            block.invoke()
        }
    }

    private fun actualExit() {
        // With a hideInterceptor the transition view is not hidden on this path; the interceptor
        // runs and destroy follows immediately.
        if (viewConfigure.hideInterceptor != null) {
            viewConfigure.hideInterceptor?.invoke()
            destroy()
        } else {
            if (viewConfigure.enableTransition) {
                // The animated hide does not call destroy here; destroy runs through the
                // completion block given in provideTransitionView.
                transitionView.hide()
            } else {
                transitionView.hideQuietly()
                destroy()
            }
        }
    }

    /**
     * Checks existence before the validators and reports a missing file on fileNotExistSubject.
     */
    private fun checkFileExist(data: MediaItem): Boolean {
        if (isMediaExists(data).not()) {
            onPreviewFileNotExist(data)
            return false
        }
        return true
    }

    /**
     * Clears the pager view model's current page and drops the share-animation provider. The
     * subscriptions in disposable are left in place, so a later enter can reuse the child views.
     */
    private fun destroy() {
        viewModel?.mediaPreviewPagerViewModel?.selectPage(null, 0)
        _transViewProvider = null
    }

    /**
     * The order matters: the transition view and child views need contentView, so it is built
     * first. contentView and transitionView are lateinit, so exit and gesture handling must come
     * after a successful enter.
     */
    private fun initView() {
        if (init) return
        init = true
        initContentView()
        initTransitionView(contentView)
        initViewWhenUiAvailable(lifecycle, contentView)
    }

    private fun initContentView() {
        contentView = provideContentView(root)
    }

    private fun initViewWhenUiAvailable(lifecycle: LifecycleOwner, content: ViewGroup) {
        initMainPagerView(lifecycle, content)
        initSelectorView(lifecycle, content)
        initCloseView(content)
    }

    private fun initTransitionView(content: ViewGroup) {
        val _transitionView = provideTransitionView(content)
        // Every transition state goes into visibleStateSubject, and observeVisibleState and
        // observeShowHide are built on it.
        _transitionView.observeVisibleState().subscribe(::onVisibleStateChanged, ONLY_DEBUG_ERROR_CONSUMER)
            .addTo(disposable)
        this.transitionView = _transitionView
    }

    private fun onVisibleStateChanged(state: TransitionViewState) {
        visibleStateSubject.onNext(state)
    }

    private fun initMainPagerView(lifecycle: LifecycleOwner, content: ViewGroup) {
        // 将每个页面的手势、文件缺失与监控事件转发到当前预览
        // A page's subscriptions are its own, and go when the pager destroys the page.
        val mainPagerView = provideMainPagerView(lifecycle, content) { pageView ->
            val pageDisposable = CompositeDisposable().also { disposable.add(it) }
            pageView.observeGestureEvent().subscribe(::onPreviewGestureEvent, ONLY_DEBUG_ERROR_CONSUMER)
                .addTo(pageDisposable)
            pageView.observePreviewFileNotExist().subscribe(::onPreviewFileNotExist, ONLY_DEBUG_ERROR_CONSUMER)
                .addTo(pageDisposable)
            pageView.observeMonitorEvent().subscribe(::onPreviewMonitorEvent, ONLY_DEBUG_ERROR_CONSUMER)
                .addTo(pageDisposable)
            pageView.doOnDestroy { disposable.remove(pageDisposable) }
        }
        // Page selection, edge reaching and scroll state come from the pager itself and live for
        // as long as the shared disposable does.
        mainPagerView.observePageSelected().subscribe(::onPreviewPageSelected, ONLY_DEBUG_ERROR_CONSUMER)
            .addTo(disposable)
        mainPagerView.observePageEdgeReached().subscribe(::onPreviewPageEdgeReached, ONLY_DEBUG_ERROR_CONSUMER)
            .addTo(disposable)
        mainPagerView.observePagerStateChange().subscribe(::onPreviewPagerStateChanged, ONLY_DEBUG_ERROR_CONSUMER)
            .addTo(disposable)
        this.mainPagerView = mainPagerView
    }

    private fun initSelectorView(lifecycle: LifecycleOwner, content: ViewGroup) {
        // The selection list is built only inside this branch, so enableSelectionList has no
        // effect when enableDocker is false. Both views share one updater.
        if (viewConfigure.enableDocker) {
            val updater = provideSelectorUpdater(lifecycle)
            this.selectorUpdater = updater
            val selectorView = provideSelectorView(lifecycle, content, updater)
            selectorView.observeSelectorEvent().subscribe(::onSelectorEvent, ONLY_DEBUG_ERROR_CONSUMER)
                .addTo(disposable)
            this.selectorView = selectorView

            if (viewConfigure.enableSelectionList) {
                val listView = provideSelectionListView(lifecycle, content, updater)
                listView.observeSelectorListEvent().subscribe({
                    // Only MaterialClick events are handled; other list events are ignored.
                    if (it is SelectionListEvent.MaterialClick) {
                        onSelectorListItemClick(it)
                    }
                }, ONLY_DEBUG_ERROR_CONSUMER).addTo(disposable)
                listView.observeSelectorItemTouchEvent()
                    .subscribe(::onSelectorItemTouch, ONLY_DEBUG_ERROR_CONSUMER)
                    .addTo(disposable)
                this.selectionListView = listView
            }
        }

    }

    private fun onSelectorItemTouch(event: SelectionItemTouchEvent) {
        // Every touch event is republished first; only a release may also move the pager.
        selectorItemEventSubject.onNext(event)
        if (event is SelectionItemTouchEvent.ItemReleased) {
            onSelectionItemTouchReleased(event)
        }
    }


    private fun onSelectionItemTouchReleased(event: SelectionItemTouchEvent.ItemReleased) {
        if (viewConfigure.scrollOnDragReleased.not()) return
        // event.to indexes the current selected list. An index out of range gives null from
        // getOrNull, and the pager is left as it is.
        viewModel?.mediaSelectorViewModel?.selectedMaterials?.value?.getOrNull(event.to)
            ?.let(::trySelectMainPager)
    }

    private fun initCloseView(content: ViewGroup) {
        closeView = provideCloseView(content)
        closeView?.setOnClickListener {
            onClosedClick()
        }
        val closeImageView = provideCloseImageView(content)
        if (closeImageView != null) {
            val contentViewConfigure = viewConfigure.contentViewConfigure
            // The resource id 0 means no icon was configured, so the icon from the layout stays.
            if (contentViewConfigure.closeViewIconRes != 0) {
                closeImageView.setImageResource(contentViewConfigure.closeViewIconRes)
            }
        }
    }

    private fun onSelectorListItemClick(event: SelectionListEvent.MaterialClick<MediaItem>) {
        trySelectMainPager(event.data)
    }

    private fun trySelectMainPager(data: MediaItem) {
        if (viewModel != null) {
            // 没有来源分类时直接在当前页面中查找，否则通过对应的 selectListViewModel 查找 position
            val success = if (enterFrom == null) {
                mainPagerView?.selectPage(data) ?: false
            } else {
                val position =
                    viewModel.mediaSelectListViewModel(enterFrom!!)?.getDataPosition(data)
                if (position != null && position >= 0) {
                    mainPagerView?.selectPage(position)
                    true
                } else {
                    false
                }
            }
            if (!success) {
                viewEventSubject.onNext(ViewEvent.SelectionItemNotFound(data, enterFrom))
            }
        } else {
            // 没有 viewModel 时只在当前页面中查找
            if (mainPagerView?.selectPage(data) != true) {
                viewEventSubject.onNext(ViewEvent.SelectionItemNotFound(data, enterFrom))
            }
        }
    }

    private fun onClosedClick() {
        viewEventSubject.onNext(ViewEvent.Close)
    }

    private fun onSelectorEvent(event: SelectorEvent) {
        // Other selector events are not forwarded.
        if (event == SelectorEvent.Confirm) {
            viewEventSubject.onNext(ViewEvent.Confirm)
        } else if (event == SelectorEvent.ClearClick) {
            viewEventSubject.onNext(ViewEvent.ClearSelection)
        }
    }

    private fun onPreviewPageSelected(page: Pair<IMediaSelectPagerView.Page<MediaItem>, Int>) {
        val data = page.first.data
        val curPosition = page.second
        // Without a view model the item counts as NON_SELECTED.
        val selectState = viewModel?.mediaSelectorViewModel?.getSelectState(data)
            ?: MaterialSelectedState.NON_SELECTED
        // The flag is copied before it is cleared, so the event carries the value from before this
        // selection. After an enter the first selection reports true and the rest report false.
        val isPageSelectFirstTime = isPageSelectFirstTime
        this.isPageSelectFirstTime = false
        // The pager view model is updated before PageSelected is emitted, so subscribers to the
        // event already see the new page there.
        viewModel?.mediaPreviewPagerViewModel?.selectPage(data, curPosition)
        viewEventSubject.onNext(
            ViewEvent.PageSelected(
                data,
                curPosition,
                selectState,
                isPageSelectFirstTime
            )
        )
    }

    private fun onPreviewPageEdgeReached(isStart: Boolean) {
        mainPageEdgeReachedSubject.onNext(isStart)
    }

    private fun onPreviewPagerStateChanged(state: Int) {
        // Example: SCROLL_STATE_IDLE sends true, while dragging or settling sends false.
        viewModel?.mediaPreviewPagerViewModel?.updatePageState(state == ViewPager.SCROLL_STATE_IDLE)
    }

    override fun observeShowHide(): Observable<Boolean> {
        // PRE_SHOW maps to true and PRE_HIDE to false; other states are dropped. Because this is
        // built on observeVisibleState, repeated identical states are collapsed first.
        return observeVisibleState()
            .filter { it == TransitionViewState.PRE_SHOW || it == TransitionViewState.PRE_HIDE }
            .map { it == TransitionViewState.PRE_SHOW }
            .hide()
    }

    override fun observeVisibleState(): Observable<TransitionViewState> {
        // distinctUntilChanged is applied to each subscriber's chain, so every subscriber
        // separately skips states equal to the one it saw last.
        return visibleStateSubject.hide().distinctUntilChanged()
    }

    override fun observePageEdgeReached(): Observable<Boolean> {
        return mainPageEdgeReachedSubject.hide()
    }

    override fun observeViewEvent(): Observable<ViewEvent<MediaItem>> {
        return viewEventSubject.hide()
    }

    override fun observePreviewFileNotExist(): Observable<MediaItem> {
        return fileNotExistSubject.hide()
    }

    override fun observeSelectorItemEvent(): Observable<SelectionItemTouchEvent> {
        return selectorItemEventSubject.hide()
    }

    override fun observePreviewMonitorEvent(): Observable<PreviewMonitorEvent<out MediaItem>> {
        return monitorEventSubject.hide()
    }

    override fun addPreviewEnterValidator(validator: IPreviewValidator<MediaItem>) {
        // A validator added later is checked by the next enter. Pages receive the same list object
        // when they are created.
        enterInterceptors.add(validator)
    }

    override fun removePreviewEnterValidator(validator: IPreviewValidator<MediaItem>) {
        enterInterceptors.remove(validator)
    }

    override fun addPreviewExitAction(action: IPreviewExitAction) {
        exitActions.add(action)
    }

    override fun removePreviewExitAction(action: IPreviewExitAction) {
        exitActions.remove(action)
    }

    private val transViewProvider: ((isCurrent: Boolean, data: MediaItem) -> Pair<View?, Boolean>)?
        get() = if (viewConfigure.enableShareAnimation)
            _transViewProvider?.let { provider ->
                { isCurrent: Boolean, data: MediaItem ->
                    val isFirstShow = isFirstPageShow
                    if (isCurrent) {
                        isFirstPageShow = false
                    }
                    Pair(provider(data), isFirstShow)
                }
            } else null

    /**
     * enableDocker gates the selector and list. enableTransition chooses the animated or quiet
     * show and hide, enableShareAnimation gates transViewProvider, and hideInterceptor replaces
     * the transition hide in exit.
     */
    open class ViewConfigure(
        var enableDocker: Boolean = true,
        var enableSelectionList: Boolean = true,
        var enableTransition: Boolean = false,
        var enableShareAnimation: Boolean = true,
        var hideInterceptor: (() -> Unit)? = null,
        var scrollOnDragReleased: Boolean = true,
        var selectorViewConfigure: SelectorViewConfigure = SelectorViewConfigure(),
        var pagerViewConfigure: PagerViewConfigure = PagerViewConfigure(),
        var contentViewConfigure: ContentViewConfigure = ContentViewConfigure()
    ) {
        /**
         * enableMultiSelect reads and writes enableDocker, so the two always hold the same value.
         */
        @Deprecated("call enableDocker instead")
        var enableMultiSelect: Boolean
            get() = enableDocker
            set(value) {
                enableDocker = value
            }
    }

    open class SelectorViewConfigure(
        var enableIndexedSelect: Boolean = true, // 支持序标
        var enableDuplicatedSelect: Boolean = false, // 支持多选重复
        var enableTemplateSelect: Boolean = false,  // 支持 template
        var enableIndexedConfirm: Boolean? = null, // 底部下一步状态, 如果为 null 则根据 enableIndexedSelect 来决定
        var confirmText: Int = 0,
        var viewConfigureBuilder: ((BasePreviewSelectorView.ViewConfigure) -> Unit)? = null,
        var listViewConfigureBuilder: ((BaseMaterialSelectionListView.ViewConfigure) -> Unit)? = null // 列表的配置
    ) {
        /**
         * A non-zero confirmText is used as it is. Example for 0: with enableDuplicatedSelect
         * false and enableIndexedSelect true the result is tools_media_next. With duplicated
         * select on, or both flags off, the result is tools_media_confirm.
         */
        val actualConfirmText: Int
            get() {
                var _confirmText = confirmText
                if (_confirmText == 0) {
                    _confirmText = if (enableDuplicatedSelect) {
                        R.string.tools_media_confirm
                    } else if (enableIndexedSelect) {
                        R.string.tools_media_next
                    } else {
                        R.string.tools_media_confirm
                    }
                }
                return _confirmText
            }

        /**
         * Example: enableIndexedConfirm = null with enableIndexedSelect = true gives true, while
         * an explicit false is returned unchanged.
         */
        val actualEnableIndexedConfirm: Boolean
            get() {
                return enableIndexedConfirm ?: enableIndexedSelect
            }
    }

    open class PagerViewConfigure(
        var videoPlayerConfigureBuilder: ((VideoPlayer.Configure) -> Unit)? = null,
        var videoPageViewConfigureBuilder: ((BasePreviewVideoPageView.ViewConfigure) -> Unit)? = null,
        var imagePageViewConfigureBuilder: ((BasePreviewImagePageView.ViewConfigure) -> Unit)? = null
    )

    /**
     * closeViewIconRes 0 leaves the close button icon from the layout in place.
     */
    open class ContentViewConfigure(
        var closeViewIconRes: Int = 0
    )
}
