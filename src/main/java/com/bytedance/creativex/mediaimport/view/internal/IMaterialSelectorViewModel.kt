/*
 * Central contract for the media selection screen: it holds the selected items as LiveData,
 * answers per-item questions about selectability and state, and carries out single, bulk and
 * cleared selections. Bulk calls return a Kotlin Flow of Int and clearSelections returns a
 * coroutine Job, so callers collect or join them, while confirmed selections arrive through an
 * RxJava Observable. Pre-select, post-select and confirm validators each have a matching add and
 * remove call.
 */
package com.bytedance.creativex.mediaimport.view.internal

import androidx.lifecycle.LiveData

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory

import io.reactivex.Observable

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

interface IMaterialSelectorViewModel<DATA> {

    val selectedMaterials: LiveData<List<DATA>>

    val selectionScrollPosition: Int

    /**
     * The second strategy in the Pair is nullable, so observers must handle its absence.
     */
    val multiSelectStrategyChanged: LiveData<Pair<MultiSelectStrategy, MultiSelectStrategy?>>

    val confirmEnable: LiveData<Boolean>

    fun getSupportMultiSelect(data: DATA): Boolean

    fun getSelectable(data: DATA): Boolean

    fun getSelectIndex(data: DATA): Int

    fun getSelectState(data: DATA): MaterialSelectedState

    fun observeSelectionConfirmed(): Observable<List<DATA>>

    fun preselect(list: List<DATA>)

    fun getPreselected(data: DATA): Boolean

    fun selectSingle(data: DATA)
    fun select(data: DATA)

    /**
     * Callers must collect the returned Flow to receive its Int emissions, and cancelMultiple
     * works the same way.
     */
    fun selectMultiple(list: List<DATA>): Flow<Int>

    fun cancel(data: DATA)

    /**
     * The category defaults to LocalMediaCategory.ALL, and the returned Job lets callers wait for
     * or cancel the clearing.
     */
    fun clearSelections(category: LocalMediaCategory.Type = LocalMediaCategory.ALL): Job

    fun cancelMultiple(list: List<DATA>): Flow<Int>

    /**
     * The result comes through the onChecked callback rather than a return value, so it may be
     * delivered after this call returns.
     */
    fun preCheckValid(incoming: DATA, visible: Boolean, onChecked: (Boolean) -> Unit)

    fun requestConfirm()

    /**
     * currentState defaults to getSelectState(data), evaluated on each call, so callers pass it
     * only to override the looked-up state.
     */
    fun changeSelectState(data: DATA, currentState: MaterialSelectedState = getSelectState(data))

    /**
     * enabled defaults to false, and the builder runs with MaterialSelectorConfigure as its
     * receiver.
     */
    fun updateSelectorConfigure(enabled: Boolean = false, builder: MaterialSelectorConfigure.() -> Unit)

    fun addPreSelectValidator(validator: IPreSelectValidator<DATA>)

    fun removePreSelectValidator(validator: IPreSelectValidator<DATA>)

    fun addPostSelectValidator(validator: IPostSelectValidator<DATA>)

    fun removePostSelectValidator(validator: IPostSelectValidator<DATA>)

    fun addConfirmValidator(validator: IConfirmValidator<DATA>)

    fun removeConfirmValidator(validator: IConfirmValidator<DATA>)

    /**
     * isReleased and dispatchChangeOnMoved both default to false, so a plain move passes neither
     * flag.
     */
    fun moveSelection(from: Int, to: Int, isReleased: Boolean = false, dispatchChangeOnMoved: Boolean = false)

    /**
     * Unlike the single selectedMaterials stream, this returns a separate LiveData for the given
     * category.
     */
    fun selectListChangedEvent(category: LocalMediaCategory.Type): LiveData<List<DATA>>

    fun selectDisabledEvent(category: LocalMediaCategory.Type): LiveData<Boolean>

    val selectionChanged: LiveData<Pair<List<DATA>, MaterialSelectedState>>

}
