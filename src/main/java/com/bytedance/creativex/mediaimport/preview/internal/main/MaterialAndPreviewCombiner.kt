/*
 * Coordinates a material selection list and an optional preview view as a three-state machine:
 * hidden, list shown and preview shown. Events from both views' streams and the public calls all
 * go through transformState, which picks show, hide or exit calls from the previous state and the
 * gesture flag, then records the new state. Preview entry builds its list from the selected folder
 * or from the current selection, and moves to PREVIEW_SHOW only when the preview view accepts the
 * entry. A back-key listener is registered with the activity registry during the visible states
 * chosen by Configure, and view subscriptions collect in one shared CompositeDisposable.
 */
package com.bytedance.creativex.mediaimport.preview.internal.main

import android.view.KeyEvent
import android.view.View
import com.bytedance.creativex.mediaimport.preview.api.IPreviewView
import com.bytedance.creativex.mediaimport.preview.api.PreviewEntranceParam
import com.bytedance.creativex.mediaimport.preview.internal.IMaterialSelectAndPreviewCombiner
import com.bytedance.creativex.mediaimport.repository.api.FolderItem
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.mediaList
import com.bytedance.creativex.mediaimport.view.api.IMaterialSelectView
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectViewModel
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.ss.android.ugc.tools.utils.ONLY_DEBUG_ERROR_CONSUMER
import com.ss.android.ugc.tools.view.activity.AVActivityOnKeyDownListener
import com.ss.android.ugc.tools.view.activity.AVListenableActivityRegistry
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

/**
 * When previewViewProvider is null, no preview entry ever happens. configureBuilder, if given, is
 * applied once to the default Configure during construction.
 */
class MaterialAndPreviewCombiner(
    private val materialSelectViewProvider: () -> IMaterialSelectView,
    private val viewModelProvider: () -> IMediaSelectViewModel<MediaItem, FolderItem>,
    private val previewViewProvider: (() -> IPreviewView<MediaItem>)? = null,
    private val listenableActivityRegistry: AVListenableActivityRegistry? = null, configureBuilder: ((Configure.() -> Unit))? = null
) : IMaterialSelectAndPreviewCombiner<MediaItem> {

    /**
     * handleKeyEventOnlyInPreview decides which states keep the back listener registered.
     * enableVideoPreview chooses between the category media list and the folder's image list, and
     * decides whether the category is passed on as enterFrom.
     */
    class Configure(
        var handleKeyEventOnlyInPreview: Boolean = false,
        var enableVideoPreview: Boolean = true
    )

    /**
     * Steps back one level per back press: preview goes to list, and list goes to hidden. Any
     * other key is left unhandled.
     */
    private val onKeyDownListener: AVActivityOnKeyDownListener by lazy {
        object : AVActivityOnKeyDownListener {
            override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
                return when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        if (state == State.PREVIEW_SHOW) {
                            transformState(
                                nextState = State.MATERIAL_LIST_SHOW,
                                isPerformedByGesture = false
                            )
                        } else if (state == State.MATERIAL_LIST_SHOW) {
                            transformState(
                                nextState = State.HIDE,
                                isPerformedByGesture = false
                            )
                        }

                        // Back is reported as consumed in every state, including HIDE, where no
                        // transition happens.
                        true
                    }
                    else -> false
                }
            }

        }
    }

    /**
     * Declared above the init block, so it already exists when configureBuilder runs on it.
     */
    private val configure = Configure()

    internal enum class State {
        PREVIEW_SHOW, MATERIAL_LIST_SHOW, HIDE
    }

    internal val disposable = CompositeDisposable()

    /**
     * Only transformState writes this.
     */
    internal var state = State.HIDE

    init {
        if (configureBuilder != null) {
            configure.configureBuilder()
        }
    }

    /**
     * The provider is invoked once, on first use.
     */
    internal val mediaViewModel by lazy { viewModelProvider() }

    /**
     * The subscription is made the first time the view is accessed, so events are routed only
     * after something has touched this property.
     */
    override val materialSelectView: IMaterialSelectView by lazy {
        materialSelectViewProvider().also { materialSelectView ->
            materialSelectView.observeViewEvent()
                .subscribe(
                    Consumer {
                        when (it) {
                            is IMaterialSelectView.ViewEvent.SelectionItemClick -> {
                                tryShowPreview(it.data, it.position, it.state)
                            }
                            is IMaterialSelectView.ViewEvent.ListItemClick -> {
                                val data = it.data
                                // Preview only opens when the selector supports multi-select for this item
                                if (mediaViewModel.mediaSelectorViewModel?.getSupportMultiSelect(data) == true) {
                                    tryShowPreview(
                                        data = data,
                                        position = it.position,
                                        state = it.state,
                                        category = it.category
                                    )
                                }
                            }
                            is IMaterialSelectView.ViewEvent.Close -> {
                                tryCloseMaterialList(isPerformedByGesture = false)
                            }
                            is IMaterialSelectView.ViewEvent.ClosedByGesture -> {
                                // The gesture flag tells transformState that the list already
                                // closed itself, so it does not call hide on it again.
                                tryCloseMaterialList(isPerformedByGesture = true)
                            }
                            else -> Unit
                        }
                    },
                    ONLY_DEBUG_ERROR_CONSUMER
                )
                .addTo(disposable)
        }
    }
    /**
     * Both close events return to the list. The gesture variant skips previewView.exit because the
     * preview has already dismissed itself.
     */
    override val previewView: IPreviewView<MediaItem>? by lazy {
        previewViewProvider?.invoke()?.also { previewView ->
            previewView.observeViewEvent()
                .subscribe(
                    Consumer{
                        when (it) {
                            is IPreviewView.ViewEvent.Close -> {
                                transformState(nextState = State.MATERIAL_LIST_SHOW, isPerformedByGesture = false)
                            }
                            is IPreviewView.ViewEvent.ClosedByGesture -> {
                                transformState(nextState = State.MATERIAL_LIST_SHOW, isPerformedByGesture = true)
                            }
                            else -> Unit
                        }
                    },
                    ONLY_DEBUG_ERROR_CONSUMER
                )
                .addTo(disposable)
        }
    }

    /**
     * Depends only on a provider being supplied. Whether it actually produced a view is checked
     * later, in enterPreviewWithCategory.
     */
    private val enablePreview
        get() = previewViewProvider != null

    internal fun tryCloseMaterialList(isPerformedByGesture: Boolean) = transformState(
        nextState = State.HIDE,
        isPerformedByGesture = isPerformedByGesture
    )

    internal fun tryShowPreview(
        data: MediaItem,
        position: Int,
        state: MaterialSelectedState,
        category: LocalMediaCategory.Type? = null
    ) {
        if (enablePreview) {
            enterPreviewWithCategory(
                data = data,
                position = position,
                state = state,
                category = category
            )
        }

    }

    override fun showMaterialSelectView() = transformState(
        nextState = State.MATERIAL_LIST_SHOW,
        isPerformedByGesture = false
    )

    /**
     * Uses the caller's list and transition-view lookup directly, skipping list building, and
     * passes no enterFrom category.
     */
    override fun enterPreview(
        data: MediaItem,
        list: List<MediaItem>,
        position: Int,
        state: MaterialSelectedState,
        transViewProvider: ((MediaItem?) -> View?)?
    ) {
        if (enablePreview) {
            enterPreviewActualWithCategory(
                list = list,
                data = data,
                position = position,
                state = state,
                transViewProvider = transViewProvider
            )
        }
    }

    override fun enterPreview(
        data: MediaItem,
        position: Int,
        state: MaterialSelectedState,
        category: LocalMediaCategory.Type?
    ) {
        tryShowPreview(data, position, state, category)
    }

    private fun enterPreviewWithCategory(
        data: MediaItem,
        position: Int,
        state: MaterialSelectedState,
        category: LocalMediaCategory.Type?
    ) {
        if (previewView != null) {
            // With a category, the list comes from the selected folder (the first element of its
            // value). Without one, the list is the current selection. A null anywhere in either
            // chain leaves list null, and the preview is not entered.
            val list = if (category != null) {

                val folderItem = mediaViewModel.mediaFolderViewModel?.selectedFolder?.value?.first

                if (configure.enableVideoPreview) {
                    folderItem?.let {
                        it.mediaList(category)
                    }
                } else {
                    folderItem?.imageList
                }
            } else {
                mediaViewModel.mediaSelectorViewModel?.selectedMaterials?.value
            }

            if (list != null) {
                enterPreviewActualWithCategory(
                    list = list,
                    data = data,
                    position = (if (category != null) {
                        if (configure.enableVideoPreview) {
                            position
                        } else {
                            // The image-only list may not line up with the incoming position, so
                            // the position is recomputed. For example, with list [A, C] and data
                            // C, the index is 1. It is -1 if data is absent.
                            list.indexOf(data)
                        }
                    } else {
                        position
                    }),
                    state = state,
                    enterFrom = if (configure.enableVideoPreview) category else null
                ) { item ->
                    item?.let {
                        val index = (if (category != null) {
                            mediaViewModel.mediaSelectListViewModel(category)?.getDataPosition(item)
                        } else {
                            mediaViewModel.mediaSelectorViewModel?.getSelectIndex(item)
                        })

                        // With no known index, there is no transition view, and null is returned.
                        if (index != null) {
                            materialSelectView.provideTransView(category, index)
                        } else {
                            null
                        }
                    }
                }
            }
        }
    }


    private fun enterPreviewActualWithCategory(
        list: List<MediaItem>,
        data: MediaItem,
        position: Int, //要进入的位置
        state: MaterialSelectedState,
        enterFrom: LocalMediaCategory.Type? = null,
        transViewProvider: ((MediaItem?) -> View?)? = null
    ) {
        // A missing previewView counts as a failed entry.
        val isSuccessfullyEnterPreview = previewView?.enter(PreviewEntranceParam(
            data = data,
            list = list,
            selectionIndex = position,
            state = state,
            enterFrom = enterFrom,
            transViewProvider = transViewProvider
        )) ?: false
        // State changes only after a successful entry. A refused entry leaves the list state and
        // the key listener unchanged.
        if (isSuccessfullyEnterPreview) {
            transformState(
                nextState = State.PREVIEW_SHOW,
                isPerformedByGesture = false
            )
        }
    }

    override fun hide() = transformState(
        nextState = State.HIDE,
        isPerformedByGesture = false
    )

    /**
     * Does nothing unless the preview is currently showing.
     */
    override fun exitPreview() {
        if (state == State.PREVIEW_SHOW) {
            transformState(nextState = State.MATERIAL_LIST_SHOW, isPerformedByGesture = false)
        }
    }

    internal fun transformState(nextState: State, isPerformedByGesture: Boolean) {
        // Repeating the current state causes no view calls and no listener registration changes.
        if (state == nextState) {
            return
        }
        when (nextState) {
            // Moving to PREVIEW_SHOW needs no view calls here, because enter has already shown the
            // preview.
            State.MATERIAL_LIST_SHOW -> {
                if (state == State.PREVIEW_SHOW) { //如果之前是预览状态
                    if (!isPerformedByGesture) { //如果不因为手势关闭，则关闭preview，否则记为打开materialSelect
                        previewView?.exit()
                    }
                } else  { //如果之前不是预览状态（即手势关闭或者是最初打开状态），则显示
                    materialSelectView.show()
                }
            }
            State.HIDE -> {
                if (state == State.PREVIEW_SHOW) { //如果之前是预览状态，则关闭预览
                    // Leaving the preview straight to HIDE closes both views and ignores the
                    // gesture flag.
                    previewView?.exit()
                    materialSelectView.hide()
                }
                if (state == State.MATERIAL_LIST_SHOW) { //如果之前是素材列表（可能被手势关闭），则关闭
                    if (!isPerformedByGesture) {
                        materialSelectView.hide()
                    }
                }
            }
            else -> Unit
        }
        // The old state is kept so that listener registration can compare both ends of the
        // transition.
        val previousState = state
        state = nextState

        // In default mode, the listener stays registered while either view is visible. For
        // example, HIDE to LIST registers it, LIST to PREVIEW leaves it, and PREVIEW to HIDE
        // unregisters it.
        if (!configure.handleKeyEventOnlyInPreview) {
            if (previousState == State.HIDE) {
                listenableActivityRegistry?.registerActivityOnKeyDownListener(onKeyDownListener)
            } else if (nextState == State.HIDE) {
                listenableActivityRegistry?.unRegisterActivityOnKeyDownListener(onKeyDownListener)
            }
        } else {
            // In preview-only mode, entering the preview registers the listener and leaving it
            // unregisters. For example, LIST to PREVIEW registers it and PREVIEW to LIST removes
            // it. With no registry, nothing happens.
            if (previousState == State.PREVIEW_SHOW) {
                listenableActivityRegistry?.unRegisterActivityOnKeyDownListener(onKeyDownListener)
            } else if (nextState == State.PREVIEW_SHOW) {
                listenableActivityRegistry?.registerActivityOnKeyDownListener(onKeyDownListener)
            }
        }

    }
}
