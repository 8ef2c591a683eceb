/*
 * Abstract base for one page of a media preview pager. init() builds the content view, gesture
 * layout and missing-file placeholder through overridable provide* hooks, and must run before
 * showPreview() because those fields are lateinit. showPreview(data) stores the item, checks it
 * and routes to one of the onPreviewFile* hooks, plays the appear animation if this page is
 * selected, and registers an attach listener. Pager and lifecycle observers are added only when
 * the content view attaches, and destroy() removes them on detach or ON_DESTROY. Gesture, monitor
 * and missing-file events leave through PublishSubjects whose subscriptions destroy() disposes.
 */
package com.bytedance.creativex.mediaimport.preview.internal.base

import android.content.Context
import android.graphics.PointF
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.creativex.setVisibleOrGone
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.preview.api.IPreviewExitAction
import com.bytedance.creativex.mediaimport.preview.api.IPreviewValidator
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPageView
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPagerViewModel
import com.bytedance.creativex.mediaimport.preview.internal.PreviewMonitorEvent
import com.bytedance.creativex.mediaimport.util.isMediaExists
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter
import com.bytedance.creativex.mediaimport.widget.gesture.CropCenterListItemScaleType
import com.bytedance.creativex.mediaimport.widget.gesture.ListItemScaleType
import com.bytedance.creativex.mediaimport.widget.gesture.ScaleGestureLayout
import com.bytedance.creativex.mediaimport.widget.gesture.ViewRectCallback
import com.bytedance.creativex.mediaimport.widget.gesture.configuration.AppearOrDisappearAnimationConfiguration
import com.bytedance.creativex.mediaimport.widget.gesture.scale.ScaleGestureLayoutListener
import com.ss.android.ugc.aweme.shortvideo.widget.animation.CubicBezierInterpolator
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Control points of the cubic Bezier curve used by every interpolator in
 * provideAnimationConfiguration; it is read on each call, so reassigning it affects only
 * configurations built afterwards.
 */
var PreviewBezierParam: Pair<PointF, PointF> = PointF(0.445F, 0.05F) to PointF(0.55F, 0.95F)

/**
 * transViewProvider returns the list view to animate from or to and, for appearing, whether to
 * animate at all; validators are consulted only after the file is known to exist.
 */
abstract class BasePreviewPageView<DATA>(
    protected val context: Context,
    protected val lifecycleOwner: LifecycleOwner,
    protected val pagerViewModel: IPreviewPagerViewModel<DATA>? = null,
    private val root: ViewGroup? = null,
    private val attachToRoot: Boolean = false,
    protected val transViewProvider: ((isAppear: Boolean, data: DATA) -> Pair<View?, Boolean>?)? = null,
    private val validators: List<IPreviewValidator<DATA>> = emptyList()
) : IPreviewPageView<DATA>, IPreviewExitAction, IMaterialPropertyGetter<DATA> {
    // Null until showPreview; isCurrentPage compares the selected item against it by identity, not
    // equality.
    protected var data: DATA? = null
    // Assigned in initContentView; reading it before init() throws.
    override lateinit var contentView: ViewGroup
    protected lateinit var gestureLayout: ScaleGestureLayout
    // Every use goes through a safe call, so a page without a placeholder skips the visibility
    // toggles.
    protected var previewNotExistView: View? = null

    // A PublishSubject delivers only items emitted after a subscriber joins, so missing-file
    // events raised before subscribing are lost.
    private val fileNotExistSubject: Subject<DATA> = PublishSubject.create()

    // Fed by the listener built in provideGestureCallback.
    protected val gestureEventSubject: Subject<IPreviewPageView.GestureEvent> =
        PublishSubject.create<IPreviewPageView.GestureEvent>()
    // Nothing in this class emits here; subclasses push events and observeMonitorEvent exposes
    // them.
    protected val monitorEventSubject: Subject<PreviewMonitorEvent<DATA>> =
        PublishSubject.create<PreviewMonitorEvent<DATA>>()
    // Collects every subscription made through the observe* methods; clear() in destroy disposes
    // them but leaves the container usable for later subscriptions.
    private val disposable = CompositeDisposable()
    // Callbacks from doOnDestroy, run once by destroy and then dropped.
    private val doOnDestroyActions = mutableListOf<() -> Unit>()

    // Open so subclasses can swap it; it is added to the lifecycle only on attach, and its
    // ON_DESTROY handler tears the page down.
    protected open var lifecycleObserver: LifecycleObserver = object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            destroy()
        }

    }

    private val pageStateIdleObserver = object : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            // Null LiveData values are ignored.
            t?.let { handlePageStateIdle(t) }
        }
    }
    private val pageSelectObserver: Observer<Pair<DATA, Int>> = object : Observer<Pair<DATA, Int>> {
        override fun onChanged(t: Pair<DATA, Int>?) {
            // Only the item is forwarded; the index is dropped.
            t?.let { handlePageSelect(it.first) }
        }
    }

    // Null when there is no view model or nothing has been selected yet.
    private val selectedPage: Pair<DATA, Int>?
        get() = pagerViewModel?.selectedPage?.value

    //可能是null
    protected val selectedPageData: DATA?
        get() = selectedPage?.first

    // Falls back to 0 when nothing is selected, so it cannot tell "no selection" from the first
    // page.
    protected val selectedPageIndex: Int
        get() = selectedPage?.second ?: 0

    //是否是被选中的page
    protected val isCurrentPage: Boolean
        get() = selectedPage?.first === data

    open fun init() {
        initView()
    }

    // data must be set first because tryShowPreview and the animation's isCurrentPage check both
    // read it; observers start only once the view is attached.
    open fun showPreview(data: DATA) {
        this.data = data
        tryShowPreview()
        animateOnFirstPageShow()
        observeViewModelAndAddListeners()
    }

    // Ties observation to window attachment: each attach re-registers the observers, and each
    // detach runs the full destroy().
    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View?) {
            pagerViewModel?.pageStateIdle?.observe(lifecycleOwner, pageStateIdleObserver)
            pagerViewModel?.selectedPage?.observe(lifecycleOwner, pageSelectObserver)
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        }

        override fun onViewDetachedFromWindow(v: View?) {
            destroy()
        }
    }

    private fun observeViewModelAndAddListeners() {
        contentView.addOnAttachStateChangeListener(attachListener)
    }

    // The content view must exist first, since the gesture layout and placeholder are looked up
    // inside it.
    private fun initView() {
        initContentView()
        initGestureLayout()
        initPreviewNotExistView()
    }

    private fun initContentView() {
        contentView = provideContentView(root)
    }

    private fun initGestureLayout() {
        gestureLayout = provideGestureLayout(contentView)
        gestureLayout.enableScale(provideEnableScale())
    }

    private fun initPreviewNotExistView() {
        previewNotExistView = providePreviewNotExistView(contentView)
    }

    protected open fun provideEnableScale() = true

    /**
     * @return 是否显示预览
     */
    protected fun tryShowPreview(): Boolean {
        // Returns false when data is null. The existence check runs first, so a missing file never
        // reaches the validators; any() stops at the first failing validator, e.g. with two
        // validators where the first returns false, the second is never called and
        // onPreviewFileNotSupport runs.
        data?.let { data ->

            val path = getPath(data)
            val uri = getUri(data)

            when {
                !isMediaExists(path, uri) -> onPreviewFileNotExist(data)
                validators.any { !it.checkValid(data) } -> onPreviewFileNotSupport(data, uri)
                else -> {
                    onPreviewFileIsValid(data, uri)
                    return true
                }
            }
        }
        return false
    }

    // Default does nothing, leaving the placeholder's visibility as it was.
    protected open fun onPreviewFileNotSupport(data: DATA?, uri: Uri) {}

    protected open fun onPreviewFileIsValid(data: DATA, uri: Uri) {
        previewNotExistView?.setVisibleOrGone(false)
    }

    protected open fun onPreviewFileNotExist(data: DATA?) {
        // Emits only for non-null data but shows the placeholder either way.
        data?.let { fileNotExistSubject.onNext(it) }
        previewNotExistView?.setVisibleOrGone(true)
    }

    // Not called in this class; each call installs a fresh listener and sets the media width and
    // height used for scaling.
    protected open fun updateGestureLayout(data: DATA) {
        val layoutListener =
            provideGestureCallback()
        gestureLayout.setVideoSize(getWidth(data), getHeight(data))
        gestureLayout.setZoomListener(layoutListener)
    }

    override fun observePreviewFileNotExist(): Observable<DATA> {
        // hide() keeps subscribers from casting back to the Subject; doOnSubscribe registers the
        // subscription so destroy() cancels it.
        return fileNotExistSubject.hide().doOnSubscribe {
            disposable.add(it)
        }
    }

    override fun observeGestureEvent(): Observable<IPreviewPageView.GestureEvent> {
        return gestureEventSubject.hide().doOnSubscribe {
            disposable.add(it)
        }
    }

    override fun observeMonitorEvent(): Observable<PreviewMonitorEvent<DATA>> {
        return monitorEventSubject.hide().doOnSubscribe {
            disposable.add(it)
        }
    }

    // Can run twice, on detach and on ON_DESTROY; on the second pass the composite and action list
    // are already empty and removing absent observers has no effect.
    override fun destroy() {
        disposable.clear()
        doOnDestroyActions.forEach { it.invoke() }
        doOnDestroyActions.clear()
        pagerViewModel?.pageStateIdle?.removeObserver(pageStateIdleObserver)
        pagerViewModel?.selectedPage?.removeObserver(pageSelectObserver)
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }

    override fun doOnDestroy(block: () -> Unit) {
        doOnDestroyActions.add(block)
    }

    // When the pager settles on another page, this page's zoom is reset so it appears unscaled
    // when swiped back to.
    protected open fun handlePageStateIdle(idle: Boolean) {
        if (idle && !isCurrentPage) {
            //重置一下当前图片
            gestureLayout.reset()
        }
    }

    // Hook for subclasses; the base does nothing on selection.
    protected open fun handlePageSelect(page: DATA) {

    }

    // Whether the inflated view is attached to root follows attachToRoot; the layout's root must
    // be a ViewGroup or the cast fails.
    protected open fun provideContentView(root: ViewGroup?): ViewGroup {
        return LayoutInflater.from(context)
            .inflate(R.layout.tools_media_import_preview_image_root_view, root, attachToRoot) as ViewGroup
    }

    protected open fun providePreviewNotExistView(
        content: ViewGroup
    ): View = content.findViewById(R.id.iv_deleted)

    protected open fun provideGestureLayout(content: ViewGroup): ScaleGestureLayout =
        content.findViewById(R.id.gesture_layout)

    // Translates each gesture callback into a GestureEvent; the final scale factor from onScaleEnd
    // is not passed on.
    protected open fun provideGestureCallback(): ScaleGestureLayoutListener {
        return object :
            ScaleGestureLayoutListener {
            override fun onAlphaPercent(percent: Float) {
                gestureEventSubject.onNext(
                    IPreviewPageView.GestureEvent.AlphaChange(
                        percent
                    )
                )
            }

            override fun onClick() {
                gestureEventSubject.onNext(IPreviewPageView.GestureEvent.SingleClick)
            }

            override fun onExit() {
                gestureEventSubject.onNext(IPreviewPageView.GestureEvent.Close)
            }

            override fun onScaleBegin() {
                gestureEventSubject.onNext(IPreviewPageView.GestureEvent.ScaleBegin)

            }

            override fun onScaleEnd(scaleFactor: Float) {
                gestureEventSubject.onNext(IPreviewPageView.GestureEvent.ScaleEnd)
            }
        }
    }

    /**
     * 第一次进入动画
     */
    protected fun animateOnFirstPageShow() {
        // Runs only on the selected page with a provider; it skips when the provider returns null,
        // asks for no animation, or gives no view.
        if (isCurrentPage && transViewProvider != null) {
            val state =
                selectedPageData?.let { transViewProvider.invoke(true, it) }
            if (state != null) {
                val view = state.first
                val shouldShowAnimation = state.second

                if (!shouldShowAnimation) {
                    return
                }

                if (view != null) {
                    // captureView ignores its argument and returns the provided view, so the rect
                    // getters are called with null.
                    val target = object : ViewRectCallback() {
                        override fun captureView(image: Any?): View? {
                            return view
                        }
                    }

                    gestureLayout.animateAppear(
                        target.getImageViewRect(null),
                        target.getImageViewVisibleRect(null),
                        target.getRoundRectRadius(null),
                        target.getMaskInsetPixel(null),
                        provideListItemScaleType(),
                        provideAnimationConfiguration()
                    )
                }
            }
        }
    }

    //退出
    override fun onExit(actualExit: () -> Unit): Boolean {
        // Returns true only when the disappear animation starts, and then actualExit runs as its
        // completion action; on false, actualExit is not invoked here. The flag in the provider's
        // pair is ignored on exit.
        if (isCurrentPage && transViewProvider != null) {
            val state =
                selectedPageData?.let { transViewProvider.invoke(false, it) }
            if (state != null) {
                val view = state.first

                if (view != null) {
                    val target = object : ViewRectCallback() {
                        override fun captureView(image: Any?): View? {
                            return view
                        }
                    }

                    gestureLayout.animateDisappear(
                        target.getImageViewRect(null),
                        target.getImageViewVisibleRect(null),
                        target.getRoundRectRadius(null),
                        target.getMaskInsetPixel(null),
                        provideListItemScaleType(),
                        provideAnimationConfiguration(),
                        action = actualExit
                    )
                    return true
                }
            }
        }

        return false
    }

    // Default crop-center mapping between the list thumbnail and the preview.
    protected open fun provideListItemScaleType(): ListItemScaleType = CropCenterListItemScaleType()

    protected open fun provideAnimationConfiguration(): AppearOrDisappearAnimationConfiguration {
        // All four channels share 220 ms, each with its own interpolator built from the current
        // PreviewBezierParam.
        val animationTime = 220L
        return AppearOrDisappearAnimationConfiguration().apply {
            translationDuration = animationTime
            scaleDuration = animationTime
            clipDuration = animationTime
            alphaDuration = animationTime
            translationInterpolator =
                CubicBezierInterpolator(PreviewBezierParam.first, PreviewBezierParam.second)
            scaleInterpolator =
                CubicBezierInterpolator(PreviewBezierParam.first, PreviewBezierParam.second)
            clipInterpolator =
                CubicBezierInterpolator(PreviewBezierParam.first, PreviewBezierParam.second)
            alphaInterpolator =
                CubicBezierInterpolator(PreviewBezierParam.first, PreviewBezierParam.second)
        }
    }
}
