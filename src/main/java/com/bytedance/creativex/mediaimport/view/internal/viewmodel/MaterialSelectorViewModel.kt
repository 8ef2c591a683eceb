/*
 * Adapts the generic material selector to MediaItem: it filters incoming lists by local media
 * category, registers the dimension pre-select validator, and picks its controllers and toggle
 * rule from duplicateMode. Both controller providers and getChangedState branch on the same
 * constructor flag, so the state controller, list controller and toggle rule always come from the
 * same mode. In duplicate mode a toggle never yields anything but SELECTED. Property lookups for
 * MediaItem are delegated to IMaterialPropertyGetter.Default.
 */
package com.bytedance.creativex.mediaimport.view.internal.viewmodel

import androidx.lifecycle.LifecycleOwner

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.MediaType
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectedStateController
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectionListController
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter
import com.bytedance.creativex.mediaimport.view.internal.validator.MediaDimensionUpdatePreSelectValidator

open class MaterialSelectorViewModel(
    lifecycleOwner: LifecycleOwner,
    private val duplicateMode: Boolean = false
) : BaseMaterialSelectorViewModel<MediaItem>(lifecycleOwner), IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default {

    init {
        // Registered in the initializer, so each instance has this validator from construction on.
        addPreSelectValidator(MediaDimensionUpdatePreSelectValidator)
    }

    /**
     * ALL returns the same list instance unfiltered, while IMAGE or VIDEO builds a new list; for
     * example, [image, video, image] under IMAGE yields the two images in their original order.
     * The when is exhaustive over the enum, so adding a Type value forces a branch here.
     */
    override fun filterChangedList(rawList: List<MediaItem>, category: LocalMediaCategory.Type) =
        when (category) {
            LocalMediaCategory.Type.ALL -> rawList
            LocalMediaCategory.Type.IMAGE -> rawList.filter { it.type == MediaType.IMAGE }
            LocalMediaCategory.Type.VIDEO -> rawList.filter { it.type == MediaType.VIDEO }
        }


    /**
     * Must match provideSelectionListController below; both read duplicateMode, which is fixed at
     * construction.
     */
    override fun provideSelectedStateController(): IMaterialSelectedStateController<MediaItem> =
        if (duplicateMode) {
            DuplicatedMaterialSelectedStateController.Default()
        } else {
            MaterialSelectedStateController.Default()
        }

    override fun provideSelectionListController(): IMaterialSelectionListController<MediaItem> =
        if (duplicateMode){
            MaterialDuplicatedSelectionListController.Default()
        } else {
            MaterialSelectionListController.Default()
        }

    override fun getChangedState(data: MediaItem, currentState: MaterialSelectedState): MaterialSelectedState {
        // 如果是重复选择模式，那么始终返回选中状态
        return if (duplicateMode) {
            MaterialSelectedState.SELECTED
        } else {
            // Outside duplicate mode, toggling follows the base class rule for the current state.
            super.getChangedState(data, currentState)
        }
    }
}
