/*
 * Keeps the preview pager's current page and the selector's selection in step, and publishes the
 * result as LiveData. Nothing is observed until init is called. After that, a change of selected
 * materials or of the shown page recomputes the current item's select index and state.
 * selectionChanged emits (previous index, current index) pairs built from its own last value, and
 * selectorUpdate emits (index, state, item) for the same item. changeCurrentSelectState passes the
 * shown item back to the selector, which closes the loop through selectedMaterials.
 */
package com.bytedance.creativex.mediaimport.view.internal.selector

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPagerViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorUpdater
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import kotlin.Pair
import kotlin.Triple

class MaterialSelectorUpdater<DATA> constructor(
    private val lifecycleOwner: LifecycleOwner,
    private val selectorViewModel: IMaterialSelectorViewModel<DATA>?,
    private val pagerViewModel: IPreviewPagerViewModel<DATA>?,
    // By default the current page matches only the very same instance
    private val isCurrentPageSelected: (DATA?, DATA) -> Boolean = { a, b -> a === b }
) : IMaterialSelectorUpdater<DATA> {

    // Null when there is no pager view model, no selectedPage value, or a null first element.
    private val currentPageItem
        get() = pagerViewModel?.selectedPage?.value?.first

    // Both observers are registered only here and are bound to lifecycleOwner, so they stop with
    // it.
    fun init() {
        initObserver(lifecycleOwner)
    }

    private val _selectionChanged: MutableLiveData<Pair<Int, Int>> = MutableLiveData()
    override val selectionChanged: LiveData<Pair<Int, Int>>
        get() = _selectionChanged

    private val _selectorUpdate = MutableLiveData<Triple<Int, MaterialSelectedState, DATA>>()
    override val selectorUpdate: LiveData<Triple<Int, MaterialSelectedState, DATA>>
        get() = _selectorUpdate

    private fun initObserver(lifecycleOwner: LifecycleOwner) {
        // The new list is ignored. Any selection change re-evaluates the page now shown, and
        // nothing is emitted while no page is selected.
        selectorViewModel?.selectedMaterials?.observe(lifecycleOwner, object : Observer<List<DATA>> {
            override fun onChanged(t: List<DATA>?) {
                currentPageItem?.run {
                    onSelectorUpdate(this)
                }
            }
        })

        pagerViewModel?.selectedPage?.observe(lifecycleOwner, object : Observer<Pair<DATA, Int>> {
            override fun onChanged(pair: Pair<DATA, Int>?) {
                pair?.let {
                    onSelectorUpdate(it.first)
                }
            }
        })
    }

    private fun onSelectorUpdate(currentItem: DATA) {
        // Falls back to -1 when there is no selector view model.
        val currentIndex = selectorViewModel?.getSelectIndex(currentItem) ?: -1
        // The previous index is the second value of the last pair. For example, after (-1, 2),
        // moving to an item at index 0 emits (2, 0). The first emission always starts from -1.
        val previousIndex = _selectionChanged.value?.second ?: -1
        _selectionChanged.value = previousIndex to currentIndex

        val selectState = selectorViewModel?.getSelectState(currentItem)
            ?: MaterialSelectedState.NON_SELECTED
        _selectorUpdate.value = Triple(currentIndex, selectState, currentItem)
    }

    override fun changeCurrentSelectState() {
        currentPageItem?.let {
            selectorViewModel?.changeSelectState(it)
        }
    }

    // Only the item that matches the shown page under isCurrentPageSelected counts as SELECTED.
    // With the default identity check, an equal but distinct instance gets NON_SELECTED.
    override fun getPageSelectState(data: DATA): MaterialSelectedState =
        if (isCurrentPageSelected(currentPageItem, data)) {
            MaterialSelectedState.SELECTED
        } else {
            MaterialSelectedState.NON_SELECTED
        }
}
