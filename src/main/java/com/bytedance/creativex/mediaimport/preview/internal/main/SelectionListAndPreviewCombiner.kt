/*
 * Connects a media selection list to an optional preview view and tracks whether the preview is
 * shown or hidden. The list, selector view model and preview are built lazily from the providers
 * on first access. Building the list subscribes to its click events, which try to open the preview
 * over the view model's selected materials. Building the preview subscribes to its close events,
 * which hide it again. Every show/hide change goes through transformState, which also registers or
 * unregisters a back-key listener with the optional activity registry. Preview is attempted only
 * when a preview provider was supplied.
 */
package com.bytedance.creativex.mediaimport.preview.internal.main

import android.view.KeyEvent
import android.view.View
import com.bytedance.creativex.mediaimport.preview.api.IPreviewView
import com.bytedance.creativex.mediaimport.preview.api.PreviewEntranceParam
import com.bytedance.creativex.mediaimport.preview.internal.ISelectionListAndPreviewCombiner
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectionListView
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.SelectionListEvent
import com.ss.android.ugc.tools.utils.ONLY_DEBUG_ERROR_CONSUMER
import com.ss.android.ugc.tools.view.activity.AVActivityOnKeyDownListener
import com.ss.android.ugc.tools.view.activity.AVListenableActivityRegistry
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

internal class SelectionListAndPreviewCombiner(
    private val selectionListViewProvider: () -> IMaterialSelectionListView<MediaItem>,
    private val selectorViewModelProvider: (() -> IMaterialSelectorViewModel<MediaItem>)? = null,
    private val previewViewProvider: (() -> IPreviewView<MediaItem>)? = null,
    private val listenableActivityRegistry: AVListenableActivityRegistry? = null,
) : ISelectionListAndPreviewCombiner<MediaItem> {

    /**
     * Starts hidden. transformState changes it and keeps the back-key listener registration in
     * step with it.
     */
    internal var state: State = State.PREVIEW_HIDE
    /**
     * Holds the list click subscription created when the list view is first built.
     */
    private val disposable = CompositeDisposable()

    private val onKeyDownListener by lazy {
        object : AVActivityOnKeyDownListener {
            override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
                // The back key is consumed whenever this listener is registered, even if the state
                // is no longer PREVIEW_SHOW. When the preview is shown, it is hidden with
                // fromGesture false, so the preview's exit is called. Other keys return false so
                // they pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK) { // 处理返回键
                    if (state == State.PREVIEW_SHOW) {
                        transformState(State.PREVIEW_HIDE, false)
                    }
                    return true
                }
                return false
            }

        }
    }

    @get:JvmName("lazySelectorViewModel")
    private val selectorViewModel by lazy {
        selectorViewModelProvider?.invoke()
    }
    @get:JvmName("lazySelectionListView")
    private val selectionListView by lazy {
        selectionListViewProvider().apply {
            // Subscribing inside apply means the first access to the list view, for example from
            // showSelectionListView, sets up click handling. Only MaterialClick events try to open
            // the preview.
            observeSelectorListEvent().subscribe({ event ->
                when (event) {
                    is SelectionListEvent.MaterialClick -> {
                        tryShowPreview(event.data, event.position, event.state)
                    }
                    else -> Unit
                }
            }, ONLY_DEBUG_ERROR_CONSUMER).addTo(disposable)
        }
    }

    @get:JvmName("lazyPreviewView")
    private val previewView: IPreviewView<MediaItem>? by lazy {
        // This is null when no provider was given, and the provider itself may return null.
        previewViewProvider?.let {
            val previewView = it.invoke()
            previewView
                ?.observeViewEvent()
                ?.subscribe({ event ->
                    when (event) {
                        IPreviewView.ViewEvent.Close -> transformState(State.PREVIEW_HIDE, false)
                        // A gesture close passes true, so transformState does not call exit on a
                        // preview that already closed itself. A plain Close passes false, so exit
                        // is called.
                        IPreviewView.ViewEvent.ClosedByGesture -> transformState(State.PREVIEW_HIDE, true)
                        else -> Unit
                    }
                }, ONLY_DEBUG_ERROR_CONSUMER)
            previewView
        }
    }

    /**
     * True whenever a preview provider exists, even if that provider yields null.
     */
    private val enablePreview get() = previewViewProvider != null

    override fun showSelectionListView() {
        // Reading the lazy property builds the list and its click subscription; the returned view
        // is discarded.
        getSelectionListView()
    }

    override fun enterPreview(
        data: MediaItem,
        list: List<MediaItem>,
        position: Int,
        state: MaterialSelectedState,
        transViewProvider: ((MediaItem) -> View?)?
    ) {
        // The caller's list and transition-view lookup are passed through unchanged.
        if (enablePreview) {
            enterPreviewActualWithCategory(list, data, position, state, transViewProvider)
        }
    }

    override fun enterPreview(
        data: MediaItem,
        position: Int,
        state: MaterialSelectedState,
        category: LocalMediaCategory.Type,
    ) {
        // category is unused, so this takes the same route as a list click.
        tryShowPreview(data, position, state)
    }

    private fun tryShowPreview(
        data: MediaItem,
        position: Int,
        state: MaterialSelectedState,
    ) {
        if (enablePreview) {
            enterPreviewWithCategory(data, position, state)
        }
    }

    private fun enterPreviewWithCategory(data: MediaItem, position: Int, state: MaterialSelectedState) {
        if (getPreviewView() != null) {
            // The preview list is the view model's current selection. If the view model or its
            // value is null, no preview opens.
            val list = getSelectorViewModel()?.selectedMaterials?.value
            list?.let {
                // The transition view is found by mapping an item to its index in the view model's
                // selection, then to the list view at that position. Any null along the way yields
                // null.
                enterPreviewActualWithCategory(it, data, position, state) { m ->
                    m?.let {
                        getSelectorViewModel()?.getSelectIndex(it)?.let { index ->
                            getSelectionListView().getViewInPosition(index)
                        }
                    }
                }
            }
        }
    }

    private fun enterPreviewActualWithCategory(
        list: List<MediaItem>,
        data: MediaItem,
        position: Int,
        state: MaterialSelectedState,
        transViewProvider: ((MediaItem) -> View?)? = null
    ) {
        getPreviewView()?.run {
            // enter reports whether the preview opened, and the state becomes PREVIEW_SHOW only on
            // true.
            val result = enter(
                PreviewEntranceParam(
                    data,
                    list,
                    position,
                    state,
                    null,
                    transViewProvider
                )
            )
            if (result) {
                transformState(State.PREVIEW_SHOW, false)
            }
        }
    }

    override fun exitPreview() {
        transformState(State.PREVIEW_HIDE, false)
    }

    private fun transformState(to: State, fromGesture: Boolean){
        val from = state
        // Returning early on a repeated transition avoids a second exit call and a duplicate
        // listener registration.
        if (from == to) {
            return
        }
        if(to == State.PREVIEW_HIDE && !fromGesture){
            getPreviewView()?.exit()
        }
        // There are only two states, so leaving PREVIEW_HIDE means showing. For example, HIDE→SHOW
        // registers the listener and SHOW→HIDE unregisters it.
        state = to
        if (from == State.PREVIEW_HIDE) {
            listenableActivityRegistry?.registerActivityOnKeyDownListener(onKeyDownListener)
        } else if (to == State.PREVIEW_HIDE) {
            listenableActivityRegistry?.unRegisterActivityOnKeyDownListener(onKeyDownListener)
        }
    }

    private fun getSelectorViewModel() = selectorViewModel

    override fun getPreviewView() = previewView

    override fun getSelectionListView() = selectionListView

    enum class State {
        PREVIEW_SHOW,
        PREVIEW_HIDE
    }
}
