/*
 * Bottom selector view contract that adds only a hint text setter to IMaterialSelectorView.
 */
package com.bytedance.creativex.mediaimport.view.internal

interface IMaterialSelectorBottomView<DATA> : IMaterialSelectorView<DATA> {

    fun updateHintText(hintText: String)

}
