/*
 * Contract exposing selector changes as LiveData, namely a Triple of an Int, a
 * MaterialSelectedState and the item, plus a Pair of two Ints, together with a per-item state
 * lookup.
 */
package com.bytedance.creativex.mediaimport.view.internal

import androidx.lifecycle.LiveData

interface IMaterialSelectorUpdater<DATA> {

    val selectorUpdate: LiveData<Triple<Int, MaterialSelectedState, DATA>>

    val selectionChanged: LiveData<Pair<Int, Int>>

    fun changeCurrentSelectState()

    fun getPageSelectState(data: DATA): MaterialSelectedState

}
