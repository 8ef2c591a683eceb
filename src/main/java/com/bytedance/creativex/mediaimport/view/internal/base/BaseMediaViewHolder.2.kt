package com.bytedance.creativex.mediaimport.view.internal.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ugc.aweme.views.DebounceOnClickListener

/**
 * Wraps block in a debounced click listener that passes the holder's current adapter position.
 */
private fun RecyclerView.ViewHolder.positionCheckedListener(block: (Int) -> Unit): View.OnClickListener {
    return object : DebounceOnClickListener(400) {
        override fun doClick(v: View?) {
            val position = adapterPosition
            // A holder that is detached or waiting for layout reports NO_POSITION, so the click is
            // dropped.
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            block(position)
        }
    }
}
