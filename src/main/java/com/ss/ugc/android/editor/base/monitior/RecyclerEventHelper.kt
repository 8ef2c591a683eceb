/*
 * Both listeners lead into report(), which reads the completely visible range from a
 * LinearLayoutManager and hands the views it finds to onVisibleCallback. Nothing is queued, so an
 * event that comes before the callback is set is lost.
 */
package com.ss.ugc.android.editor.base.monitior

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Tells onVisibleCallback which item views (keyed by adapter position) are fully on screen, each
 * time the list comes to rest or is laid out anew. Setting recyclerView (re)binds it; null unbinds.
 */
class RecyclerEventHelper {

    var onVisibleCallback: ((SparseArray<View>) -> Unit)? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) report()
        }
    }

    private val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> report() }

    var recyclerView: RecyclerView? = null
        set(value) {
            // Detaching from the old list first stops a replaced list from still calling report()
            // on this helper.
            field?.removeOnScrollListener(scrollListener)
            field?.removeOnLayoutChangeListener(layoutListener)
            field = value
            value?.addOnScrollListener(scrollListener)
            value?.addOnLayoutChangeListener(layoutListener)
            // Posted so the first report comes on a later main-thread turn, even if the new list
            // never scrolls or lays out again.
            if (value != null) value.post { report() }
        }

    private fun report() {
        val list = recyclerView ?: return
        val callback = onVisibleCallback ?: return
        // With any other layout manager, or none, there is no report.
        val manager = list.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstCompletelyVisibleItemPosition()
        val last = manager.findLastCompletelyVisibleItemPosition()
        // An empty list, or one with no item wholly shown, gives NO_POSITION and no report; first
        // 2 and last 5 gather positions 2 to 5.
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return
        val views = SparseArray<View>()
        for (position in first..last) {
            manager.findViewByPosition(position)?.let { views.put(position, it) }
        }
        // If no view is found for any position in the range, nothing is reported, so the callback
        // never gets an empty array.
        if (views.size() > 0) callback(views)
    }
}
