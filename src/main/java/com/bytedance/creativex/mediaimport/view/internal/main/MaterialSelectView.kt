/*
 * Builds a media picker screen inside a caller-supplied container and relays the events of its sub
 * views to the host through RxJava streams. init() inflates the content, then creates the
 * transition, title, optional select-all, main pager, drag-close, folder entrance and optional
 * selector views in a fixed order, and adds most of their subscriptions to one
 * CompositeDisposable. It then observes the view model's LiveData for categories and the selected
 * folder and, unless lazyLoadData is set, requests data. Sub view callbacks are turned into
 * ViewEvent values and other emissions on private PublishSubjects, which are exposed only as
 * hidden Observables. One list view per local category is created lazily when the pager or
 * provideTransView first asks for it, and the open provide* methods let subclasses replace any sub
 * view.
 */
package com.bytedance.creativex.mediaimport.view.internal.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.ExtraMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.FolderItem
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.api.IMaterialSelectView
import com.bytedance.creativex.mediaimport.view.api.IMaterialSelectView.ViewEvent
import com.bytedance.creativex.mediaimport.view.api.IMediaSelectFolderListView
import com.bytedance.creativex.mediaimport.view.api.IMediaSelectListView
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectionListView
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorView
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectDragCloseView
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectFolderEntranceView
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerView
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectSelectAllView
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectTitleView
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectViewModel
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.SelectAllEvent
import com.bytedance.creativex.mediaimport.view.internal.SelectionItemTouchEvent
import com.bytedance.creativex.mediaimport.view.internal.SelectionListEvent
import com.bytedance.creativex.mediaimport.view.internal.SelectorEvent
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMaterialSelectionListView
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaSelectFolderListView
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaSelectListView
import com.bytedance.creativex.mediaimport.view.internal.folder.MediaSelectFolderEntranceView
import com.bytedance.creativex.mediaimport.view.internal.folder.MediaSelectFolderListView
import com.bytedance.creativex.mediaimport.view.internal.pager.IConcatPagerAdapter
import com.bytedance.creativex.mediaimport.view.internal.pager.LazyConcatPagerAdapter
import com.bytedance.creativex.mediaimport.view.internal.pager.LazyLocalMediaPagerAdapter
import com.bytedance.creativex.mediaimport.view.internal.pager.LocalMediaPagerAdapter
import com.bytedance.creativex.mediaimport.view.internal.pager.MediaSelectMainPagerView
import com.bytedance.creativex.mediaimport.view.internal.selector.MaterialSelectionListView
import com.bytedance.creativex.mediaimport.view.internal.selector.MediaSelectorBottomView
import com.bytedance.creativex.mediaimport.view.internal.selector.MediaSelectorSingleConfirmView
import com.ss.android.ugc.aweme.shortvideo.sticker.widget.tablayout.TabLayout
import com.ss.android.ugc.aweme.transition.InitiativeTransition
import com.ss.android.ugc.tools.utils.ONLY_DEBUG_ERROR_CONSUMER
import com.ss.android.ugc.tools.view.base.BaseTransitionView
import com.ss.android.ugc.tools.view.base.ITransitionView
import com.ss.android.ugc.tools.view.base.TransitionViewState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

/**
 * End-to-end view for media selector
 */
open class MaterialSelectView(
    /**
     * The container view for [IMaterialSelectView]
     */
    private val root: ViewGroup,
    /**
     * The lifecycle owner.
     */
    private val lifecycleOwner: LifecycleOwner,
    /**
     * The view model contains business logic
     */
    private val viewModel: IMediaSelectViewModel<MediaItem, FolderItem>? = null,
    viewConfigureBuilder: (ViewConfigure.() -> Unit)? = null
) : IMaterialSelectView {

    /**
     * Declared before the init block so that it already exists when the constructor's builder is
     * applied to it.
     */
    protected val viewConfigure = ViewConfigure()

    // view
    protected lateinit var contentView: ViewGroup
    /**
     * Assigned in initTransitionView; showing checks the init flag first so this property is never
     * read before assignment.
     */
    private lateinit var transitionView: ITransitionView
    /**
     * Must be assigned before initDragCloseView runs, because that method passes
     * mainPager.viewPager to the drag-close view.
     */
    private lateinit var mainPager: IMediaSelectPagerView<MediaCategory>
    /**
     * Stays null unless enableDocker or enableTopSelector is set.
     */
    private var selectorView: IMaterialSelectorView<MediaItem>? = null
    /**
     * Stays null unless both enableDocker and enableSelectionList are set, in which case
     * provideTransView returns null for a null category.
     */
    private var selectionListView: IMaterialSelectionListView<MediaItem>? = null
    /**
     * Created on the first folder entrance click, and only when enableFolderListView is true.
     */
    private var folderListView: IMediaSelectFolderListView<FolderItem>? = null
    /**
     * Assigned in init whether or not drag-close is enabled; only its active flag and subscription
     * depend on enableDragClose.
     */
    private var dragCloseView: IMediaSelectDragCloseView? = null

    /**
     * Assigned by initFolderView, which init() calls after initMainPager and initDragCloseView.
     */
    private lateinit var folderEntranceView: IMediaSelectFolderEntranceView

    // cached sub list views
    private val mixedListView: IMediaSelectListView<MediaItem> by lazy {
        // Built on first access by initPageListView, which also subscribes to its click events, so
        // each category gets at most one view and one subscription. It reads contentView, so
        // touching it before init() fails on the uninitialised lateinit.
        initPageListView(contentView, LocalMediaCategory.Type.ALL)
    }

    /**
     * Same lazy pattern as mixedListView, for the VIDEO category.
     */
    private val videoListView: IMediaSelectListView<MediaItem> by lazy {
        initPageListView(contentView, LocalMediaCategory.Type.VIDEO)
    }

    /**
     * Same lazy pattern as mixedListView, for the IMAGE category.
     */
    private val imageListView: IMediaSelectListView<MediaItem> by lazy {
        initPageListView(contentView, LocalMediaCategory.Type.IMAGE)
    }

    // Subjects
    private val visibleStateSubject = PublishSubject.create<TransitionViewState>()
    /**
     * Emits the folder entrance's show/hide flag; PublishSubject keeps no history, so only current
     * subscribers receive a value.
     */
    private val folderShowHideSubject = PublishSubject.create<Boolean>()
    /**
     * Emits the folder and index pair that arrives from the folder view model's selectedFolder
     * LiveData.
     */
    private val folderSelectedSubject = PublishSubject.create<Pair<FolderItem, Int>>()
    /**
     * Emits each page the main pager reports as selected, after the pager view model has been told
     * about it.
     */
    private val mainPageSelectedSubject =
        PublishSubject.create<Pair<IMediaSelectPagerView.Page<MediaCategory>, Int>>()
    /**
     * Single outlet for close, confirm, clear-selection, list and selection-list clicks and
     * ClosedByGesture.
     */
    private val viewEventSubject = PublishSubject.create<ViewEvent>()
    /**
     * Forwards touch events from the selection list unchanged.
     */
    private val selectorItemEventSubject =
        PublishSubject.create<SelectionItemTouchEvent>()
    /**
     * Forwards events from the select-all view unchanged.
     */
    private val selectAllEventSubject = PublishSubject.create<SelectAllEvent>()

    /**
     * Holds the subscriptions created during init and in the lazy list views.
     */
    private val disposable = CompositeDisposable()

    // view status
    private var init = false

    // folder
    private var folderInit = false

    /**
     * Runs once at construction. Settings changed later still take effect where they are read
     * afterwards, such as enableTransition in show and hide, or enableLazyPager when the adapter
     * creator runs.
     */
    init {
        viewConfigureBuilder?.invoke(viewConfigure)
    }

    /**
     * Init the view components
     * @param onViewReady a callback invoked after view initialized.
     */
    fun init(onViewReady: () -> Unit = {}) {
        // A repeated call builds nothing and only runs the callback; this is what lets show() call
        // init each time.
        if (init) {
            onViewReady()
            return
        }
        // Set before any view is built, so a second call made while the first is still running
        // takes the early-return branch.
        init = true
        // Content must exist first; every later step looks up child views inside it.
        initContentView()
        initTransitionView(contentView)
        initWithContent(contentView)

        // The callback runs before the LiveData observers are registered and before data is
        // requested.
        onViewReady()
        initObserver(lifecycleOwner)
        // With lazyLoadData, nothing is requested here; the host must trigger loading itself.
        if (!viewConfigure.lazyLoadData) {
            viewModel?.requestData()
        }
    }

    /**
     * Creates the sub views inside the content view.
     */
    private fun initWithContent(content: ViewGroup) {
        // Order matters: initMainPager must precede initDragCloseView, and the selector is built
        // last so the selection list can attach to its content view.
        initTitleView(content)
        initSelectAllView(content)
        initMainPager(content)
        initDragCloseView(content)
        initFolderView(content)
        initSelectorView(content)
    }

    private fun initContentView() {
        // With the default provideContentView this is root itself, because inflate with
        // attachToRoot true returns the parent.
        contentView = provideContentView(root)
    }

    private fun initTransitionView(content: ViewGroup) {
        // Its visible-state stream drives onVisibleStateChanged, which toggles drag-close and
        // republishes the state.
        val transitionView = provideTransitionView(content)
        transitionView.observeVisibleState()
            .subscribe(
                { onVisibleStateChanged(it) },
                ONLY_DEBUG_ERROR_CONSUMER
            )
            .addTo(disposable)
        this.transitionView = transitionView
    }

    private fun initTitleView(content: ViewGroup) {
        // Every close tap becomes ViewEvent.Close; this view does not hide itself on that event.
        provideTitleView(content).observeCloseEvent()
            .subscribe({ onCloseClicked() }, ONLY_DEBUG_ERROR_CONSUMER)
            .addTo(disposable)
    }

    private fun initSelectAllView(content: ViewGroup) {
        // When disabled, no select-all view is created at all.
        if (!viewConfigure.enableSelectAllView) {
            return
        }

        provideSelectAllView(content).observeSelectAllEvent()
            .subscribe(
                { onSelectAllEvent(it) },
                ONLY_DEBUG_ERROR_CONSUMER
            )
            .addTo(disposable)
    }

    private fun initMainPager(content: ViewGroup) {
        val mainPager = provideMainPager(content)
        // Subscribed before the field is assigned, so page selections go to onMainPagerSelected
        // once the pager emits.
        mainPager.observePageSelected().subscribe(
            { onMainPagerSelected(it) },
            ONLY_DEBUG_ERROR_CONSUMER
        )
            .addTo(disposable)
        this.mainPager = mainPager
    }

    private fun initDragCloseView(content: ViewGroup) {
        // Built even when disabled, receiving enable=false; only the active flag and the
        // subscription depend on it.
        val enable = viewConfigure.enableDragClose
        val dragCloseView = provideDragCloseView(content, mainPager.viewPager, enable)
        if (enable) {
            // Starts inactive and is switched on at PRE_SHOW and off at HIDDEN by
            // onShowHideChanged.
            dragCloseView.active = false
            dragCloseView
                .observeBehavior()
                .subscribe(
                    { onDragEvent(it) },
                    ONLY_DEBUG_ERROR_CONSUMER
                )
                .addTo(disposable)
        }
        this.dragCloseView = dragCloseView
    }

    private fun initFolderView(content: ViewGroup) {
        // Show/hide changes of the folder entrance drive both the select-all visibility and
        // folderShowHideSubject.
        val folderEntranceView = provideFolderEntranceView(content)
        folderEntranceView.observeShowHide().subscribe(
            { onFolderViewShowHideChanged(it) },
            ONLY_DEBUG_ERROR_CONSUMER
        )
        // A click only matters the first time; see onFolderEntranceClicked.
        folderEntranceView.observeClick().subscribe(
            { onFolderEntranceClicked() },
            ONLY_DEBUG_ERROR_CONSUMER
        )
        this.folderEntranceView = folderEntranceView
    }

    private fun initSelectorView(content: ViewGroup) {
        // One selector view serves both modes; provideSelectorView picks the top or the bottom
        // variant from enableTopSelector.
        if (viewConfigure.enableDocker || viewConfigure.enableTopSelector) {
            val selector = provideSelectorView(content)
            selector.observeSelectorEvent()
                .subscribe(
                    { onSelectorEvent(it) },
                    ONLY_DEBUG_ERROR_CONSUMER
                )
                .addTo(disposable)
            selectorView = selector
        }

        // Requires enableDocker, which also guarantees the branch above ran and selectorView was
        // set.
        if (viewConfigure.enableDocker && viewConfigure.enableSelectionList) {
            // The selection list goes inside the selector's own content view, or into the main
            // content if that is null.
            val contentView = selectorView?.selectorContentView ?: content
            provideSelectionListView(contentView).let { itemSelector ->
                itemSelector.observeSelectorListEvent()
                    .subscribe(
                        {
                            // Only material clicks are forwarded; any other SelectionListEvent is
                            // ignored here.
                            if (it is SelectionListEvent.MaterialClick) {
                                onSelectionListItemClick(it)
                            }
                        },
                        ONLY_DEBUG_ERROR_CONSUMER
                    )
                    .addTo(disposable)

                // Touch events bypass ViewEvent and go to their own subject.
                itemSelector.observeSelectorItemTouchEvent()
                    .subscribe(
                        { onSelectorItemTouch(it) },
                        ONLY_DEBUG_ERROR_CONSUMER
                    )
                    .addTo(disposable)

                selectionListView = itemSelector
            }
        }
    }

    private fun initObserver(lifecycleOwner: LifecycleOwner) {
        // Each emission replaces all pager pages, with the category name as the tab title;
        // defaultSelectTab (default -1) is passed along as the initial tab.
        viewModel?.mediaCategoryViewModel?.mediaCategory?.observe(lifecycleOwner, Observer {
            mainPager.updatePages(it.map { category -> IMediaSelectPagerView.Page(category, category.name) },
                viewConfigure.defaultSelectTab)
        })
        // The folder view model is the source of truth for the selection; this view only reflects
        // it.
        viewModel?.mediaFolderViewModel?.selectedFolder?.observe(lifecycleOwner, Observer {
            onFolderSelected(it)
        })
    }

    private fun onFolderSelected(event: Pair<FolderItem, Int>) {
        // Only the folder is needed for the label; the whole pair, index included, is republished.
        val (folderItem) = event
        folderEntranceView.updateEntranceText(folderItem.name)
        // Closes the folder list once a folder is chosen.
        folderEntranceView.folderVisible = false

        folderSelectedSubject.onNext(event)
    }

    private fun onSelectorEvent(selectorEvent: SelectorEvent) {
        // Only Confirm and ClearClick map to view events; other selector events are dropped.
        if (selectorEvent == SelectorEvent.Confirm) {
            viewEventSubject.onNext(ViewEvent.Confirm)
        } else if (selectorEvent == SelectorEvent.ClearClick) {
            viewEventSubject.onNext(ViewEvent.ClearSelection)
        }
    }

    /**
     * Forwarded without change to observeSelectorItemEvent subscribers.
     */
    private fun onSelectorItemTouch(event: SelectionItemTouchEvent) {
        selectorItemEventSubject.onNext(event)
    }

    /**
     * Repackages the selection-list click as a ViewEvent with the same data, position and state.
     */
    private fun onSelectionListItemClick(event: SelectionListEvent.MaterialClick<MediaItem>) {
        viewEventSubject.onNext(
            ViewEvent.SelectionItemClick(
                data = event.data,
                position = event.position,
                state = event.state
            )
        )
    }

    /**
     * Drag-to-close is active only while the sheet is showing, and only if it was enabled at
     * configuration.
     */
    private fun onShowHideChanged(showHide: Boolean) {
        if (viewConfigure.enableDragClose) {
            dragCloseView?.active = showHide
        }
    }

    /**
     * HIDDEN turns drag-close off and PRE_SHOW turns it on; every other state is only republished.
     */
    private fun onVisibleStateChanged(state: TransitionViewState) {
        if (state == TransitionViewState.HIDDEN) {
            onShowHideChanged(false)
        } else if (state == TransitionViewState.PRE_SHOW) {
            onShowHideChanged(true)
        }
        // Observers see this through distinctUntilChanged, so a state repeated back to back
        // reaches them once.
        visibleStateSubject.onNext(state)
    }

    private fun onCloseClicked() {
        viewEventSubject.onNext(ViewEvent.Close)
    }

    /**
     * Forwarded without change to observeSelectAllEvent subscribers.
     */
    private fun onSelectAllEvent(event: SelectAllEvent) {
        selectAllEventSubject.onNext(event)
    }

    /**
     * The select-all view is hidden while the folder list shows and shown again when it closes:
     * true in gives false to showHideSelectAllView.
     */
    private fun onFolderViewShowHideChanged(showHide: Boolean) {
        if (viewConfigure.enableSelectAllView) {
            viewModel?.selectAllViewModel?.showHideSelectAllView(!showHide)
        }
        folderShowHideSubject.onNext(showHide)
    }

    /**
     * PRE_CLOSE publishes PRE_HIDE at once, so a later CLOSED that publishes PRE_HIDE again does
     * not repeat it for observers, because of distinctUntilChanged.
     */
    private fun onDragEvent(event: IMediaSelectDragCloseView.Event) {
        if (event == IMediaSelectDragCloseView.Event.PRE_CLOSE) {
            visibleStateSubject.onNext(TransitionViewState.PRE_HIDE)
        } else if (event == IMediaSelectDragCloseView.Event.CLOSED) {
            // With a hideDelegate, this class publishes PRE_HIDE and HIDDEN itself around the
            // call, and passes true to mark a swipe; transitionView is not used.
            viewConfigure.hideDelegate?.let { hideDelegate ->
                // notify drag
                visibleStateSubject.onNext(TransitionViewState.PRE_HIDE)
                hideDelegate(true)
                visibleStateSubject.onNext(TransitionViewState.HIDDEN)
            } ?: run {
                // Without a delegate, the transition view is hidden through hideQuietly.
                transitionView.hideQuietly()
            }
            // Sent in both branches, after the hiding step.
            viewEventSubject.onNext(ViewEvent.ClosedByGesture)
        }
    }

    /**
     * The flag is set on the first click whatever the config, so the folder list view is created
     * at most once, or never if folder lists are disabled.
     */
    private fun onFolderEntranceClicked() {
        if (folderInit) return
        folderInit = true
        if (viewConfigure.enableFolderListView) {
            folderListView = provideFolderListView(contentView)
        }
    }

    /**
     * The pager view model is updated before subscribers of observePageSelected are notified.
     */
    private fun onMainPagerSelected(page: Pair<IMediaSelectPagerView.Page<MediaCategory>, Int>) {
        val (pageInfo, index) = page
        viewModel?.mediaPagerViewModel?.selectPage(pageInfo.data, index)
        mainPageSelectedSubject.onNext(page)
    }

    /**
     * Short-circuits to false before init, so the lateinit transitionView is never touched too
     * early.
     */
    override val showing: Boolean
        get() = init && transitionView.showing

    override fun show() {
        // This calls init(onViewReady) with a trailing lambda, so the first show() builds the
        // views and every later one just runs the lambda.
        init {
            if (viewConfigure.enableTransition) {
                transitionView.show()
            } else {
                transitionView.showQuietly()
            }
        }
    }

    /**
     * Calls made before init are ignored.
     */
    override fun hide() {
        // make sure view has initialized
        if (!init) {
            return
        }
        // A hideDelegate takes over completely and gets false, meaning not a swipe; no visible
        // state is published from here in that case.
        viewConfigure.hideDelegate?.let {
            it(false)
        } ?: run {
            if (viewConfigure.enableTransition) {
                transitionView.hide()
            } else {
                transitionView.hideQuietly()
            }
        }
    }

    /**
     * Reduces visible states to a flag: PRE_SHOW gives true and HIDDEN gives false, while PRE_HIDE
     * and any other state give nothing.
     */
    override fun observeShowHide(): Observable<Boolean> {
        return observeVisibleState()
            .filter { it == TransitionViewState.PRE_SHOW || it == TransitionViewState.HIDDEN }
            .map { it == TransitionViewState.PRE_SHOW }
    }

    /**
     * hide() keeps callers from casting back to the subject and emitting into it.
     */
    override fun observeVisibleState(): Observable<TransitionViewState> {
        return visibleStateSubject.hide().distinctUntilChanged()
    }


    override fun observePageSelected(): Observable<Pair<IMediaSelectPagerView.Page<MediaCategory>, Int>> {
        return mainPageSelectedSubject.hide()
    }

    override fun observeFolderViewShowHide(): Observable<Boolean> {
        return folderShowHideSubject.hide()
    }

    override fun observeFolderItemSelected(): Observable<Pair<FolderItem, Int>> {
        return folderSelectedSubject.hide()
    }

    override fun observeViewEvent(): Observable<ViewEvent> {
        return viewEventSubject.hide()
    }

    override fun observeSelectAllEvent(): Observable<SelectAllEvent> {
        return selectAllEventSubject.hide()
    }

    override fun observeSelectorItemEvent(): Observable<SelectionItemTouchEvent> {
        return selectorItemEventSubject.hide()
    }

    /**
     * A null category means the selection list, which may itself be null; otherwise the category's
     * list view is used, and created on first access.
     */
    override fun provideTransView(
        category: LocalMediaCategory.Type?,
        position: Int
    ): View? {
        return if (category == null) {
            selectionListView?.getViewInPosition(position)
        } else {
            getListViewByCategory(category).getViewInPosition(position)
        }
    }

    /**
     * Inflates the shared root layout into root; the later lookups search root, because that is
     * what inflate returns here.
     */
    protected open fun provideContentView(root: ViewGroup): ViewGroup {
        return LayoutInflater.from(root.context)
            .inflate(
                R.layout.tools_media_import_root_view,
                root,
                true
            ) as ViewGroup
    }

    protected open fun provideTransitionView(content: ViewGroup): ITransitionView {
        // A custom transitionProvider wins; otherwise a bottom-to-top MediaViewTransition is built
        // from the configured interpolators and durations (defaults 200 and 300).
        val factory = viewConfigure.transitionViewConfigure.transitionProvider ?: { target: View ->
            viewConfigure.transitionViewConfigure.run {
                MediaViewTransition(
                    target = target,
                    bottomToTop = true,
                    startTransitionInterpolator = startTransitionInterpolator,
                    endTransitionInterpolator = endTransitionInterpolator,
                    startTransitionDuration = startTransitionDuration,
                    endTransitionDuration = endTransitionDuration
                )
            }
        }
        // Anchored on the content, while the media_design_bottom_sheet child is the view that
        // moves.
        val transitionView = BaseTransitionView(
            anchorView = content,
            transView = content.findViewById(R.id.media_design_bottom_sheet),
            factory = factory
        )
        return transitionView
    }

    protected open fun provideTitleView(content: ViewGroup): IMediaSelectTitleView {
        return viewConfigure.titleViewConfigure.run {
            // Placed in title_content and initialised before it is returned.
            MediaSelectTitleView(
                root = content.findViewById(R.id.title_content),
                showCloseView = viewConfigure.titleViewConfigure.showCloseView,
                viewConfigureBuilder = viewConfigure.titleViewConfigure.viewConfigureBuilder
            ).also {
                it.init()
            }
        }
    }

    protected open fun provideSelectAllView(content: ViewGroup): IMediaSelectSelectAllView {
        // Shares the title_content container with the title view and reads the select-all view
        // model, which may be null.
        return MediaSelectSelectAllView(
            lifecycleOwner = lifecycleOwner,
            root = content.findViewById(R.id.title_content),
            selectAllViewModel = viewModel?.selectAllViewModel,
            viewConfigureBuilder = viewConfigure.selectAllViewConfigureBuilder
        ).also {
            it.init()
        }
    }

    protected open fun provideMainPager(content: ViewGroup): IMediaSelectPagerView<MediaCategory> {
        return viewConfigure.pagerViewConfigure.run {
            val viewPager: ViewPager = content.findViewById(R.id.media_viewpager)
            // Lets the ViewPager keep up to three pages on each side of the current one alive.
            viewPager.offscreenPageLimit = 3
            val tabLayout: TabLayout = content.findViewById(R.id.media_tab)
            // The config holds color resource ids, which are resolved to colors here.
            tabLayout.setSelectedTabIndicatorColor(
                content.context.resources.getColor(tabIndicatorColor)
            )
            tabLayout.setTabTextColors(
                viewPager.context.resources.getColor(tabUnSelectedTextColor),
                viewPager.context.resources.getColor(tabSelectedTextColor)
            )
            tabLayout.overScrollMode = View.OVER_SCROLL_NEVER
            // The creator resolves pages through getListViewByCategory, so the pager reuses the
            // cached per-category views.
            val adapterCreator = initLocalMediaAdapterCreator()
            object : MediaSelectMainPagerView(
                viewPager,
                tabLayout,
                adapterCreator,
                this@MaterialSelectView.provideExtraAdapterCreator(),
                pagerViewConfigureBuilder
            ) {
                // With enableLazyPager the parent's concat adapter is replaced by
                // LazyConcatPagerAdapter; otherwise the superclass default is kept.
                override fun provideConcatPagerAdapter(): IConcatPagerAdapter<*> {
                    return if (this@MaterialSelectView.viewConfigure.enableLazyPager) {
                        LazyConcatPagerAdapter()
                    } else super.provideConcatPagerAdapter()
                }
            }
        }
    }

    protected open fun provideDragCloseView(
        content: ViewGroup,
        viewPager: ViewPager,
        enableDragClose: Boolean
    ): IMediaSelectDragCloseView {
        // Wraps the same bottom-sheet view that the transition animates, together with the main
        // pager's ViewPager.
        return MediaSelectDragCloseView(
            target = content.findViewById(R.id.media_design_bottom_sheet),
            viewPager = viewPager,
            enableDragClose = enableDragClose
        )
    }

    protected open fun provideFolderEntranceView(content: ViewGroup): IMediaSelectFolderEntranceView {
        // Sits in title_layout and gets the folder list container, so it can show or hide the
        // list.
        return MediaSelectFolderEntranceView(
            root = content.findViewById(R.id.title_layout),
            folderListContentView = content.findViewById(R.id.folder_list_content),
            enableFolderList = viewConfigure.enableFolderListView,
            viewConfigureBuilder = viewConfigure.folderViewConfigure.entranceViewConfigureBuilder
        ).also { it.init() }
    }

    protected open fun provideFolderListView(content: ViewGroup): IMediaSelectFolderListView<FolderItem> {
        // Attaches itself to folder_list_content and reads the folder view model, which may be
        // null.
        return MediaSelectFolderListView(
            root = content.findViewById(R.id.folder_list_content),
            context = content.context,
            lifecycle = lifecycleOwner,
            dataViewModel = viewModel?.mediaFolderViewModel,
            attachToRoot = true,
            viewConfigureBuilder = viewConfigure.folderViewConfigure.listViewConfigureBuilder
        ).also {
            it.init()
        }
    }

    protected open fun provideSelectionListView(content: ViewGroup): IMaterialSelectionListView<MediaItem> {
        val context = content.context
        val selectViewModel = viewModel?.mediaSelectorViewModel

        // Looks up selection_list_view_container inside the given content, which may be the
        // selector's own view.
        return MaterialSelectionListView(
            context = context,
            selectorViewModel = selectViewModel,
            lifecycle = lifecycleOwner,
            root = content.findViewById(R.id.selection_list_view_container),
            viewConfigureBuilder = viewConfigure.selectorViewConfigure.listViewConfigureBuilder
        ).also {
            it.init()
        }
    }

    protected open fun provideSelectorView(content: ViewGroup): IMaterialSelectorView<MediaItem> {
        // Top mode puts a single confirm view in title_layout; otherwise a bottom view goes in
        // selector_view_content, which also gets the pager view model and its builder.
        val selector = if (viewConfigure.enableTopSelector) {
            MediaSelectorSingleConfirmView(
                root = content.findViewById(R.id.title_layout),
                lifecycleOwner = lifecycleOwner,
                selectorViewModel = viewModel?.mediaSelectorViewModel,
                enableIndexedConfirm = viewConfigure.selectorViewConfigure.actualEnableIndexedConfirm,
                confirmText = viewConfigure.selectorViewConfigure.actualConfirmText
            )
        } else {
            MediaSelectorBottomView(
                content.findViewById(R.id.selector_view_content),
                lifecycleOwner = lifecycleOwner,
                selectorViewModel = viewModel?.mediaSelectorViewModel,
                pagerViewModel = viewModel?.mediaPagerViewModel,
                enableIndexedConfirm = viewConfigure.selectorViewConfigure.actualEnableIndexedConfirm,
                confirmText = viewConfigure.selectorViewConfigure.actualConfirmText,
                viewConfigureBuilder = viewConfigure.selectorViewConfigure.viewConfigureBuilder
            )
        }
        // Both variants are initialised here before any subscription is made on them.
        selector.init()
        return selector
    }

    private fun initPageListView(
        content: ViewGroup,
        category: LocalMediaCategory.Type
    ): IMediaSelectListView<MediaItem> {
        // Each call creates a new view and subscription; the lazy delegates keep this to one per
        // category.
        val listView = providePageListView(content, category)
        listView.observeItemClickEvent()
            .subscribe(
                { onListItemClickEvent(it, category) },
                ONLY_DEBUG_ERROR_CONSUMER
            )
            .addTo(disposable)
        return listView
    }

    protected open fun providePageListView(
        content: ViewGroup,
        category: LocalMediaCategory.Type
    ): IMediaSelectListView<MediaItem> {
        // Null when no per-category builders are configured.
        val viewConfigureBuilder = viewConfigure.contentListConfigureBuilders?.invoke(category)
        // Duplicated select takes priority over indexed select; with the defaults (indexed true,
        // duplicated false) the indexed list view is built.
        return when {
            viewConfigure.selectorViewConfigure.enableDuplicatedSelect -> {
                MediaSelectDuplicatedListView(
                    context = content.context,
                    lifecycle = lifecycleOwner,
                    category = category,
                    selectorViewModel = viewModel?.mediaSelectorViewModel,
                    dataViewModel = viewModel?.mediaSelectListViewModel(category),
                    pagerViewModel = viewModel?.mediaPagerViewModel,
                    listViewConfigureBuilder = viewConfigureBuilder
                )
            }
            viewConfigure.selectorViewConfigure.enableIndexedSelect -> {
                MediaSelectIndexedListView(
                    context = content.context,
                    lifecycle = lifecycleOwner,
                    category = category,
                    selectorViewModel = viewModel?.mediaSelectorViewModel,
                    dataViewModel = viewModel?.mediaSelectListViewModel(category),
                    pagerViewModel = viewModel?.mediaPagerViewModel,
                    listViewConfigureBuilder = viewConfigureBuilder
                )
            }
            else -> {
                MediaSelectListView(
                    context = content.context,
                    lifecycle = lifecycleOwner,
                    category = category,
                    selectorViewModel = viewModel?.mediaSelectorViewModel,
                    dataViewModel = viewModel?.mediaSelectListViewModel(category),
                    pagerViewModel = viewModel?.mediaPagerViewModel,
                    listViewConfigureBuilder = viewConfigureBuilder
                )
            }
        }
    }

    private fun onListItemClickEvent(
        event: IMediaSelectListView.ClickEvent<MediaItem>,
        category: LocalMediaCategory.Type
    ) {
        // Content taps and selector taps become different ViewEvent types, each tagged with the
        // category of the list.
        when (event) {
            is IMediaSelectListView.ClickEvent.Content -> {
                onListItemContentClick(event.data, event.position, event.state, category)
            }
            is IMediaSelectListView.ClickEvent.Selector -> {
                onListItemSelectorClick(event.data, event.position, event.state, category)
            }
        }
    }

    private fun onListItemContentClick(
        data: MediaItem,
        position: Int,
        state: MaterialSelectedState,
        category: LocalMediaCategory.Type
    ) {
        // Published as ListItemClick, carrying the list's category.
        viewEventSubject.onNext(
            ViewEvent.ListItemClick(
                data = data,
                position = position,
                state = state,
                category = category
            )
        )
    }

    private fun onListItemSelectorClick(
        data: MediaItem,
        position: Int,
        state: MaterialSelectedState,
        category: LocalMediaCategory.Type
    ) {
        // Published as ListItemSelectorClick, carrying the list's category.
        viewEventSubject.onNext(
            ViewEvent.ListItemSelectorClick(
                data = data,
                position = position,
                state = state,
                category = category
            )
        )
    }

    /**
     * The preview-mode callback is ignored, and loadData runs on the cached view each time the
     * adapter asks for that page.
     */
    private fun initLocalMediaAdapterCreator() = provideLocalMediaAdapterCreator { localPage, _ ->
        getListViewByCategory(localPage.type).also {
            it.loadData()
        }
    }

    private fun getListViewByCategory(category: LocalMediaCategory.Type): IMediaSelectListView<MediaItem> {
        // Exhaustive over the three local types, so each maps to exactly one cached view.
        return when (category) {
            LocalMediaCategory.Type.ALL -> mixedListView
            LocalMediaCategory.Type.VIDEO -> videoListView
            LocalMediaCategory.Type.IMAGE -> imageListView
        }
    }

    protected open fun provideLocalMediaAdapterCreator(
        pageViewProvider: (
            LocalMediaCategory,
            isPreviewMode: (Boolean) -> Unit
        ) -> IMediaSelectListView<MediaItem>
    ): (List<Pair<IMediaSelectPagerView.Page<LocalMediaCategory>, (Boolean) -> Unit>>) -> PagerAdapter {
        // enableLazyPager is read when the pager invokes this creator, not when the creator is
        // built.
        return { pages ->
            if (viewConfigure.enableLazyPager) {
                LazyLocalMediaPagerAdapter(pages, pageViewProvider)
            } else {
                LocalMediaPagerAdapter(pages, pageViewProvider)
            }
        }
    }

    protected open fun provideExtraAdapterCreator(): (List<Pair<IMediaSelectPagerView.Page<ExtraMediaCategory>, (Boolean) -> Unit>>) -> PagerAdapter {
        return {
            object : PagerAdapter() {
                /**
                 * By default there are no extra pages: zero count, and a view matches only itself.
                 */
                override fun getCount(): Int = 0

                override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`
            }
        }
    }

    /**
     * Mutable settings read while views are built or events are handled; defaultSelectTab -1 is
     * passed through to the pager unchanged.
     */
    open class ViewConfigure(
        var defaultSelectTab: Int = -1,
        var enableTransition: Boolean = true,
        var enableFolderListView: Boolean = true,
        var enableLazyPager: Boolean = false,
        var enableDragClose: Boolean = true,
        var lazyLoadData: Boolean = false,
        var enableTopSelector: Boolean = false,
        var enableSelectAllView: Boolean = false,

        var enableDocker: Boolean = true,
        var enableSelectionList: Boolean = true,
        var hideDelegate: ((isSwipe: Boolean) -> Unit)? = null,
        var contentListConfigureBuilders: ((category: LocalMediaCategory.Type) -> (BaseMediaSelectListView.ViewConfigure<MediaItem>.() -> Unit))? = null,
        var titleViewConfigure: TitleViewConfigure = TitleViewConfigure(),
        var folderViewConfigure: FolderViewConfigure = FolderViewConfigure(),
        var selectorViewConfigure: SelectorViewConfigure = SelectorViewConfigure(),
        var pagerViewConfigure: PagerViewConfigure = PagerViewConfigure(),
        var transitionViewConfigure: TransitionViewConfigure = TransitionViewConfigure(),
        var selectAllViewConfigureBuilder: (BaseMediaSelectSelectAllView.ViewConfigure.() -> Unit)? = null
    ) {
        /**
         * Alias that reads and writes titleViewConfigure.showCloseView.
         */
        @Deprecated("call titleViewConfigure.showCloseView")
        var showCloseView: Boolean
            get() = titleViewConfigure.showCloseView
            set(value) {
                titleViewConfigure.showCloseView = value
            }
        /**
         * Alias that reads and writes enableDocker.
         */
        @Deprecated("call enableDocker instead")
        var enableMultiSelect: Boolean
            set(value) {
                enableDocker = value
            }
            get() {
                return enableDocker
            }
    }

    /**
     * Read once, when the title view is created.
     */
    open class TitleViewConfigure(
        var showCloseView: Boolean = true,
        var viewConfigureBuilder: (MediaSelectTitleView.ViewConfigure.() -> Unit)? = null
    )

    /**
     * Builders handed to the folder entrance view and to the folder list view.
     */
    open class FolderViewConfigure(
        var entranceViewConfigureBuilder: (MediaSelectFolderEntranceView.ViewConfigure.() -> Unit)? = null,
        var listViewConfigureBuilder: (BaseMediaSelectFolderListView.ViewConfigure.() -> Unit)? = null,
    )

    open class SelectorViewConfigure(
        var enableIndexedSelect: Boolean = true,
        var enableDuplicatedSelect: Boolean = false,
        var enableTemplateSelect: Boolean = false,
        var enableIndexedConfirm: Boolean? = null,
        var confirmText: Int = 0,
        var viewConfigureBuilder: (MediaSelectorBottomView.ViewConfigure.() -> Unit)? = null,
        var listViewConfigureBuilder: (BaseMaterialSelectionListView.ViewConfigure.() -> Unit)? = null
    ) {
        /**
         * 0 means no text was set. For example, with confirmText 0 and indexed select on this
         * gives tools_media_next, with it off tools_media_confirm; any non-zero id is used as
         * given.
         */
        val actualConfirmText
            get() =
                confirmText.takeIf { it != 0 }
                    ?: if (enableIndexedSelect) R.string.tools_media_next else R.string.tools_media_confirm
        /**
         * Null means follow enableIndexedSelect.
         */
        val actualEnableIndexedConfirm
            get() = enableIndexedConfirm ?: enableIndexedSelect
    }

    /**
     * Values are color resource ids, resolved in provideMainPager.
     */
    open class PagerViewConfigure(
        var tabIndicatorColor: Int = R.color.tools_media_primary_text_color,
        var tabSelectedTextColor: Int = R.color.tools_media_tab_text_selected,
        var tabUnSelectedTextColor: Int = R.color.tools_media_tab_text_unselected,
        var pagerViewConfigureBuilder: (MediaSelectMainPagerView.ViewConfigure.() -> Unit)? = null,
    )

    /**
     * Only transitionProvider can change after construction; the other values are fixed when the
     * object is created.
     */
    open class TransitionViewConfigure(
        var transitionProvider: ((target: View) -> InitiativeTransition)? = null,
        val startTransitionInterpolator: Interpolator? = null,
        val endTransitionInterpolator: Interpolator? = null,
        val startTransitionDuration: Long = 200,
        val endTransitionDuration: Long = 300
    )
}
