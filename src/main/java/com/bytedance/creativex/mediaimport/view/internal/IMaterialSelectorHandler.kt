/*
 * Extension that turns a missing state into MaterialSelectedState.NON_SELECTED, so callers never
 * handle null.
 */
package com.bytedance.creativex.mediaimport.view.internal

fun <DATA> IMaterialSelectedStateController<DATA>.getSelectState(data: DATA): MaterialSelectedState {
    return getStateOrNull(data) ?: MaterialSelectedState.NON_SELECTED
}
