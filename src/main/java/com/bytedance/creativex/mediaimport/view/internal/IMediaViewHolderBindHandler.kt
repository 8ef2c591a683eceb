/*
 * Declares a single callback taking an item's data, its position and a caller-defined state value.
 */
package com.bytedance.creativex.mediaimport.view.internal

interface IMediaViewHolderBindHandler<DATA, STATE> {

    fun handleBind(data: DATA, position: Int, state: STATE)
}
