/*
 * Contract for the material selection screen. Callers drive it through show, hide and
 * provideTransView, and read its state through showing. User actions come back as RxJava streams:
 * ViewEvent for closing, confirming, clearing and item clicks, plus page changes, selector
 * touches, folder picks, visibility transitions, show/hide flags and select-all. Subscribers are
 * expected to react to these streams rather than query the view.
 */
package com.bytedance.creativex.mediaimport.view.api

import android.view.View
import com.bytedance.creativex.mediaimport.repository.api.FolderItem
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerView
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.SelectAllEvent
import com.bytedance.creativex.mediaimport.view.internal.SelectionItemTouchEvent
import com.ss.android.ugc.tools.view.base.TransitionViewState
import io.reactivex.Observable
import kotlin.Pair

// 负责外层view布局的转场逻辑和显隐逻辑
interface IMaterialSelectView {
    fun show()
    fun hide()

    /**
     * The result is nullable, so callers must handle a category and position that have no view.
     */
    fun provideTransView(category: LocalMediaCategory.Type?, position: Int): View?

    //获取view事件
    fun observeViewEvent(): Observable<ViewEvent>
    fun observePageSelected(): Observable<Pair<IMediaSelectPagerView.Page<MediaCategory>, Int>>
    fun observeSelectorItemEvent(): Observable<SelectionItemTouchEvent>
    fun observeFolderItemSelected(): Observable<Pair<FolderItem, Int>>

    fun observeVisibleState(): Observable<TransitionViewState>

    fun observeShowHide(): Observable<Boolean>
    fun observeFolderViewShowHide(): Observable<Boolean>
    fun observeSelectAllEvent(): Observable<SelectAllEvent>

    /**
     * Current visibility, readable without subscribing to observeShowHide.
     */
    val showing: Boolean

    /**
     * Sealed, so a `when` over ViewEvent can be exhaustive without an else branch.
     */
    sealed class ViewEvent {
        object Close : ViewEvent()
        /**
         * Kept separate from Close so subscribers can tell a gesture dismissal from an explicit
         * close.
         */
        object ClosedByGesture : ViewEvent()
        object ClearSelection : ViewEvent()
        object Confirm : ViewEvent()

        /**
         * It has the same fields as ListItemClick, and only the event type tells a selector tap
         * from a tap on the item itself.
         */
        data class ListItemSelectorClick(
            val data: MediaItem,
            val position: Int,
            val state: MaterialSelectedState,
            val category: LocalMediaCategory.Type,
        ) : ViewEvent()

        data class ListItemClick(
            val data: MediaItem,
            val position: Int,
            val state: MaterialSelectedState,
            val category: LocalMediaCategory.Type,
        ) : ViewEvent()

        /**
         * It has no category, unlike the list events.
         */
        data class SelectionItemClick(
            val data: MediaItem,
            val position: Int,
            val state: MaterialSelectedState
        ) : ViewEvent()
    }
}
