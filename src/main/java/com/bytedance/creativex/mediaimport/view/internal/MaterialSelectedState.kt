/*
 * Two selection states, each carrying a flag; toggle returns the other state.
 */
package com.bytedance.creativex.mediaimport.view.internal

enum class MaterialSelectedState(val isSelected: Boolean) {
    SELECTED(true),
    NON_SELECTED(false);

    fun toggle(): MaterialSelectedState = if (isSelected) NON_SELECTED else SELECTED
}
