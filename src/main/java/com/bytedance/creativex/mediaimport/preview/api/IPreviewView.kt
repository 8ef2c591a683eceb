/*
 * Defines a media preview screen over items of type DATA: callers open it with enter, close it
 * with exit, and follow it through RxJava Observable streams for visibility, show and hide, page
 * edges, missing files, item touches and monitor events. Entry validators and exit actions can be
 * registered and removed at runtime, which lets outside code gate opening and intercept closing.
 */
package com.bytedance.creativex.mediaimport.preview.api

import com.bytedance.creativex.mediaimport.preview.internal.PreviewMonitorEvent
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.SelectionItemTouchEvent
import com.ss.android.ugc.tools.view.base.TransitionViewState

import io.reactivex.Observable

interface IPreviewView<DATA> {

    fun exit()

    fun enter(param: PreviewEntranceParam<DATA>): Boolean

    fun observePreviewFileNotExist(): Observable<DATA>

    fun observeSelectorItemEvent(): Observable<SelectionItemTouchEvent>

    fun observeVisibleState(): Observable<TransitionViewState>

    fun observeShowHide(): Observable<Boolean>

    fun observePageEdgeReached(): Observable<Boolean>

    fun addPreviewEnterValidator(validator: IPreviewValidator<DATA>)

    fun removePreviewEnterValidator(validator: IPreviewValidator<DATA>)

    fun addPreviewExitAction(action: IPreviewExitAction)

    fun removePreviewExitAction(action: IPreviewExitAction)

    fun observeViewEvent(): Observable<ViewEvent<out DATA>>

    fun observePreviewMonitorEvent(): Observable<PreviewMonitorEvent<out DATA>>

    sealed class ViewEvent<out DATA> {

        // Typed as ViewEvent<Nothing>, these singletons carry no data and, through the out
        // variance, fit a stream of any DATA.
        object Confirm : ViewEvent<Nothing>()

        object Close : ViewEvent<Nothing>()

        object ClearSelection : ViewEvent<Nothing>()

        /**
         * The preview view was closed by a user gesture.
         */
        object ClosedByGesture : ViewEvent<Nothing>()

        data class EnterPreview<DATA>(
            val data: DATA,
            val list: List<DATA>,
            val position: Int,
            val state: MaterialSelectedState
        ) : ViewEvent<DATA>()

        // The category is nullable, so this event may lack a known media category.
        data class SelectionItemNotFound<DATA>(
            val data: DATA,
            val category: LocalMediaCategory.Type?
        ) : ViewEvent<DATA>()

        data class PageSelected<DATA>(
            val data: DATA,
            val pageIndex: Int,
            val state: MaterialSelectedState,
            val onEnterPreview: Boolean
        ) : ViewEvent<DATA>()

    }

}
