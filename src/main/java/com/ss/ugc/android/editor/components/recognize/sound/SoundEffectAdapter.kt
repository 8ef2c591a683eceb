/*
 * Backs a list with one fixed header row at adapter position 0, followed by one row per entry of
 * dataList, so adapter position p shows dataList[p - 1]. A tap on the header calls clearAction,
 * and a tap on any other row calls itemSelectAction with that item and its position. The host is
 * expected to respond by calling setItemLoading, setItemSelected or clear. The selected and
 * loading flags live on the items themselves. The adapter keeps only the adapter positions last
 * touched, so it can reset and redraw those rows later. The header is drawn as selected exactly
 * when currentSelectIndex is 0.
 */
package com.ss.ugc.android.editor.components.recognize.sound

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.recognize.bean.ResourceListItem
import com.volcengine.ckbase.utils.inflate

/**
 * description: 音效列表适配器
 */
class SoundEffectAdapter(
        private val dataList: List<ResourceListItem>,
        private val clearAction: () -> Unit,
        private val itemSelectAction: (ResourceListItem, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val ITEM_TYPE_HEDA = 0
        const val ITEM_TYPE_COMMON = 1
    }

    /**
     * Adapter position of the current selection. -1 matches neither the header nor any item, so at
     * first nothing is highlighted.
     */
    private var currentSelectIndex = -1
    /**
     * Starts at 0, the header, for which getOrNull(-1) is null, so clear() touches no item until a
     * real loading position is set.
     */
    private var currentLoadingIndex = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_HEDA) {
            HeadViewHolder(
                    parent.inflate(R.layout.editor_component_recognize_sound_head_item)
            )
        } else {
            CommonViewHolder(
                    parent.inflate(R.layout.editor_component_recognize_sound_common_item)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows after the header are shifted by one; for example, position 3 binds dataList[2].
        if (position > 0) {
            (holder as? CommonViewHolder)?.bindData(dataList[position - 1])
        } else {
            (holder as? HeadViewHolder)?.update()
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the header.
        return dataList.size + 1
    }

    /**
     * Takes an adapter position and drops the item's selection while loading. For position 0 or
     * past the end, the index is still recorded but no item changes.
     */
    fun setItemLoading(position: Int, show: Boolean) {
        currentLoadingIndex = position
        dataList.getOrNull(position - 1)?.let {
            it.showLoading = show
            it.isSelected = false
            notifyItemChanged(position)
        }
    }

    fun setItemSelected(position: Int) {
        // Resets the previously selected row first so that only one item stays marked. A previous
        // value of -1 or 0 finds no item and is skipped.
        dataList.getOrNull(currentSelectIndex - 1)?.let {
            it.isSelected = false
            it.showLoading = false
            notifyItemChanged(currentSelectIndex)
        }
        currentSelectIndex = position
        dataList.getOrNull(position - 1)?.let {
            it.showLoading = false
            it.isSelected = true
            notifyItemChanged(currentSelectIndex)
        }
        // The header is redrawn every time, because its highlight depends on whether the new index
        // is 0.
        notifyItemChanged(0)
    }

    /**
     * Clears the recorded loading row and the selected row, then makes the header the selection.
     * currentLoadingIndex itself keeps its value.
     */
    fun clear() {
        dataList.getOrNull(currentLoadingIndex - 1)?.let {
            it.isSelected = false
            it.showLoading = false
            notifyItemChanged(currentLoadingIndex)
        }
        dataList.getOrNull(currentSelectIndex - 1)?.let {
            it.isSelected = false
            it.showLoading = false
            notifyItemChanged(currentSelectIndex)
        }
        // A value of 0 is what HeadViewHolder.update() reads as selected when notifyItemChanged(0)
        // rebinds it.
        currentSelectIndex = 0
        notifyItemChanged(0)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) ITEM_TYPE_HEDA else ITEM_TYPE_COMMON
    }

    inner class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                clearAction()
            }
        }

        fun update() {
            itemView.isSelected = currentSelectIndex == 0
        }
    }

    inner class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameTvView: TextView = itemView.findViewById(R.id.sound_item_name)
        private val loadingView: LottieAnimationView = itemView.findViewById(R.id.sound_loading_view)

        init {
            itemView.setOnClickListener {
                // Read at click time, so it reflects moves since binding. NO_POSITION (-1) gives
                // getOrNull(-2), which is null, so the click is ignored.
                val position = absoluteAdapterPosition
                dataList.getOrNull(position - 1)?.let {
                    itemSelectAction(it, position)
                }
            }
        }

        fun bindData(data: ResourceListItem) {
            itemView.isSelected = data.isSelected
            nameTvView.text = data.getResourceName()
            if (data.showLoading) {
                loadingView.visibility = View.VISIBLE
            } else {
                loadingView.visibility = View.GONE
            }
        }
    }
}
