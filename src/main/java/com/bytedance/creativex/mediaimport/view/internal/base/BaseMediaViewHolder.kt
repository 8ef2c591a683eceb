/*
 * A base ViewHolder for selectable media items that wires both item clicks and selector clicks
 * through 400 ms debounced listeners. bind() stores the item, its selection state and the
 * multi-select flag. Each click reports those stored values together with the current adapter
 * position. In single-select mode, an item click also fires the selector callback. Subclasses draw
 * the item in bindDataAndState.
 */
package com.bytedance.creativex.mediaimport.view.internal.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState
import com.ss.android.ugc.aweme.views.DebounceOnClickListener

/**
 * 素材选择的ViewHolder
 */
abstract class BaseMediaViewHolder<DATA>(
    itemView: View,
    selectorView: View,
    private val clickListener: (DATA, Int, MaterialSelectedState) -> Unit,
    private val selectorClickListener: (DATA, Int, MaterialSelectedState) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.setOnClickListener(object : DebounceOnClickListener(400) {
            override fun doClick(v: View) {
                val position = adapterPosition
                // The position is NO_POSITION while the holder is removed or waiting for layout,
                // and the click is dropped.
                if (position == RecyclerView.NO_POSITION) return
                // data stays null until the first bind, so clicks before that are ignored.
                data?.let { data ->
                    clickListener.invoke(data, position, selectState)
                    // Without multi-select, tapping the item also acts as a tap on the selector.
                    if (supportMultiSelect.not()) {
                        selectorClickListener.invoke(data, position, selectState)
                    }
                }
            }
        })

        selectorView.setOnClickListener(object : DebounceOnClickListener(400) {
            override fun doClick(v: View) {
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                data?.let { data ->
                    selectorClickListener.invoke(data, position, selectState)
                }
            }
        })
    }

    protected var data: DATA? = null
    protected var selectState: MaterialSelectedState = MaterialSelectedState.NON_SELECTED
    protected var supportMultiSelect = true

    open fun bind(mediaData: DATA, position: Int, state: State) {
        // The subclass draws before the fields update, so during bindDataAndState they still hold
        // the previous bind's values.
        bindDataAndState(mediaData, position, state)
        this.data = mediaData
        this.selectState = state.selectedState
        this.supportMultiSelect = state.supportMultiSelect
    }

    protected abstract fun bindDataAndState(mediaData: DATA, position: Int, state: State)

    interface State {
        val selectedState: MaterialSelectedState
        val selectionIndex: Int
        val isPartLoad: Boolean
        val selectable: Boolean
        val preselected: Boolean
        val supportMultiSelect: Boolean


        // Only selectedState and selectionIndex are required. The defaults describe a selectable,
        // not preselected, multi-select item on a full bind.
        data class Default(
            override val selectedState: MaterialSelectedState,
            override val selectionIndex: Int,
            override val isPartLoad: Boolean = false,
            override val selectable: Boolean = true,
            override val preselected: Boolean = false,
            override val supportMultiSelect: Boolean = true
        ) : State
    }
}

/**
 * Builds a 400 ms debounced listener that passes the holder's adapter position to block and skips
 * NO_POSITION.
 */
private fun RecyclerView.ViewHolder.positionCheckedListener(block: (Int) -> Unit): View.OnClickListener {
    return object : DebounceOnClickListener(400) {
        override fun doClick(v: View?) {
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            block(position)
        }
    }
}
