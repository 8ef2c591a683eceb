/*
 * Callbacks the track panel uses internally for zoom scale, horizontal scroll, slot deselection
 * and sub-track list refreshes.
 */
package com.ss.ugc.android.editor.track

interface TrackPanelInnerListener {

    fun setScaleSize(scale: Double)

    fun updateScrollX(scrollX: Int, onlyRefreshFile: Boolean = false, mustRefresh: Boolean = false)

    fun unSelectSlot()

    fun callSubTrackListUpdate()

    fun unSelectSlotIfNeed(timestamp: Long)

}
