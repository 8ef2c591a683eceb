/*
 * Provides a RecyclerView view holder base that routes taps on the item and on a cancel view to
 * two callbacks, each given the last bound item, the holder's current adapter position and the
 * stored selected state. Both listeners are DebounceOnClickListener instances built with 400. bind
 * first hands drawing to the subclass through bindDataAndState and only then stores the item and
 * the state's dataSelectedState, which is what later taps report. State keeps the selection state
 * of the data apart from the state the selection view shows, and adds a part-load flag.
 */
package com.bytedance.creativex.mediaimport.view.internal.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.ss.android.ugc.aweme.views.DebounceOnClickListener

abstract class BaseSelectorViewHolder<DATA>(
    itemView: View,
    cancelView: View,
    clickListener: (data: DATA, position: Int, selectState: MaterialSelectedState) -> Unit,
    cancelClickListener: (data: DATA, position: Int, selectState: MaterialSelectedState) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Stays null until the first bind, so taps before then call neither callback.
     */
    protected var data: DATA? = null
    protected var state = MaterialSelectedState.NON_SELECTED

    init {
        itemView.setOnClickListener(object : DebounceOnClickListener(400) {
            override fun doClick(v: View?) {
                // The position is read at tap time, not bind time, so it follows moves. A holder
                // with no adapter position reports NO_POSITION and the tap is dropped.
                val currentDataPosition = adapterPosition
                if (currentDataPosition == RecyclerView.NO_POSITION) {
                    return
                }
                data?.let {
                    clickListener(
                        it, currentDataPosition, state
                    )
                }
            }
        })
        cancelView.setOnClickListener(object : DebounceOnClickListener(400) {
            override fun doClick(v: View?) {
                val currentDataPosition = adapterPosition
                if (currentDataPosition == RecyclerView.NO_POSITION) {
                    return
                }
                data?.let {
                    cancelClickListener(
                        it,
                        currentDataPosition, state
                    )
                }
            }
        })
    }

    open fun bind(
        mediaData: DATA,
        position: Int,
        state: State
    ) {
        bindDataAndState(
            mediaData,
            position,
            state
        )
        // These are assigned after bindDataAndState, so during that call the fields still hold the
        // previous item and state.
        this.data = mediaData
        this.state = state.dataSelectedState
    }

    protected abstract fun bindDataAndState(mediaData: DATA, position: Int, state: State)

    /**
     * Only dataSelectedState reaches the click callbacks; selectionViewState is what bind handlers
     * use to draw selection.
     */
    interface State {
        val dataSelectedState: MaterialSelectedState
        val selectionViewState: MaterialSelectedState
        val isPartLoad: Boolean

        // The constructor takes selectionViewState before dataSelectedState, so positional
        // arguments must follow that order. isPartLoad defaults to false.
        data class Default(
            override val selectionViewState: MaterialSelectedState,
            override val dataSelectedState: MaterialSelectedState,
            override val isPartLoad: Boolean = false
        ) : State
    }
}
