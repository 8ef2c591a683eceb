/*
 * Drives a RecyclerView with one row per BatchEditBean, followed by one trailing blank footer row.
 * The adapter owns the list, a single current-selection index and a check-box-mode flag. Holders
 * read these when binding and report taps through the nullable callback properties. Selection
 * changes are pushed straight to visible holders through findViewHolderForAdapterPosition. Data
 * updates either diff the old and new lists or refresh everything. In check-box mode, tapping a
 * row's text toggles its check instead of raising the edit callback.
 */
package com.volcengine.ck.editor.subtitle.view

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.components.R
import com.volcengine.ckbase.utils.SizeUtil
import com.volcengine.ckbase.utils.inflate
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * 批量编辑的recyclerView的适配器
 */
class BatchEditAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View types returned by getItemViewType: data rows use COMMON_ITEM, and only the last
         * position uses FOOTER_ITEM.
         */
        const val COMMON_ITEM = 0
        const val FOOTER_ITEM = 1
    }


    private val dataList = mutableListOf<BatchEditBean>()

    var itemSelectedListener: ((data: BatchEditBean, position: Int) -> Unit)? = null
    var itemContentEditAction: ((data: BatchEditBean, position: Int, isSelected: Boolean) -> Unit)? =
        null
    var singleItemDeleteAction: ((data: BatchEditBean) -> Unit)? = null
    var checkStateChangedAction: (() -> Unit)? = null

    /**
     * When true, bound rows fade their check boxes in and hide the delete button.
     */
    private var showCheckBox = false
    /**
     * Adapter position of the highlighted row; it starts at 0, so the first row counts as selected
     * before any call.
     */
    private var currentSelectPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            COMMON_ITEM -> {
                BatchEditHolder(parent.inflate(R.layout.editor_component_batch_edit_item))
            }

            else -> {
                // The footer is an empty 155dp Space, which adds scrollable room after the last
                // data row.
                val footerView = Space(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        SizeUtil.dp2px(155f)
                    )
                }
                BatchEditFooterHolder(footerView)
            }
        }
    }

    /**
     * Footer holders fail the cast and are left unbound, so dataList is never indexed at its own
     * size.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BatchEditHolder)?.bindData(dataList[position], position)
    }

    /**
     * One extra position for the footer, so an empty list still reports one row.
     */
    override fun getItemCount() = dataList.size + 1

    override fun getItemViewType(position: Int): Int {
        if (position == dataList.size) {
            return FOOTER_ITEM
        }
        return COMMON_ITEM
    }

    fun setData(data: List<BatchEditBean>) {
        // Appends without any notify call, and calling it again adds the rows a second time.
        dataList.addAll(data)
    }

    fun setCurrentSelectItem(recyclerView: RecyclerView, position: Int) {
        // Re-selecting the current row does nothing, and itemSelectedListener does not fire.
        if (position == currentSelectPosition) {
            return
        }
        refreshCurrentSelectItem(recyclerView, position)
    }

    fun refreshCurrentSelectItem(recyclerView: RecyclerView, position: Int) {
        // Only the old and new rows are updated here; off-screen holders come back null and pick
        // up the state on their next bind.
        val oldSelectPosition = currentSelectPosition
        currentSelectPosition = position
        (recyclerView.findViewHolderForAdapterPosition(oldSelectPosition) as? BatchEditHolder)
            ?.unselect()
        (recyclerView.findViewHolderForAdapterPosition(currentSelectPosition) as? BatchEditHolder)
            ?.select()
        // getOrNull skips the listener when the position is the footer or out of range.
        dataList.getOrNull(currentSelectPosition)?.let {
            itemSelectedListener?.invoke(it, currentSelectPosition)
        }
    }

    /**
     * Visits every data row rather than only the old one, so any row left highlighted is cleared;
     * the listener fires only if position lies inside the list.
     */
    fun refreshAllSelectItem(recyclerView: RecyclerView, position: Int) {
        currentSelectPosition = position
        dataList.forEachIndexed { index, batchEditBean ->
            if (index == position) {
                (recyclerView.findViewHolderForAdapterPosition(index) as? BatchEditHolder)?.select()
                itemSelectedListener?.invoke(batchEditBean, index)
            } else {
                (recyclerView.findViewHolderForAdapterPosition(index) as? BatchEditHolder)?.unselect()
            }
        }
    }


    fun setCheckBoxVisibility(isShow: Boolean) {
        showCheckBox = isShow
        // A full rebind is needed because each visible row animates its check box in or out inside
        // bindData.
        notifyDataSetChanged()
    }

    fun getSelectItemCount() = dataList.count { it.isChecked }

    fun getSelectedItem() = dataList.filter { it.isChecked }

    /**
     * 更新数据，使用DiffUtil计算差异,有动画
     */
    fun updateDataWithDiff(data: List<BatchEditBean>) {
        // The diff is computed while dataList still holds the old contents, and the result is
        // dispatched only after the swap.
        val diffResult = DiffUtil.calculateDiff(BatchEditCallback(dataList, data.toMutableList()))
        dataList.clear()
        dataList.addAll(data)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * 更新数据，全部刷新
     */
    fun updateData(data: List<BatchEditBean>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    fun resetAllCheckState() {
        // Clears the model flags only; visible check boxes keep their state until the rows are
        // rebound.
        dataList.forEach {
            it.isChecked = false
        }
        checkStateChangedAction?.invoke()
    }

    inner class BatchEditHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Starts hidden and transparent so that bindData can fade it in when check-box mode turns
         * on.
         */
        val checkBox: CheckBox = itemView.findViewById<CheckBox>(R.id.batch_edit_checkbox).apply {
            visibility = View.GONE
            alpha = 0f
        }

        val timeView: TextView = itemView.findViewById(R.id.batch_edit_time)

        val contentView: TextView = itemView.findViewById(R.id.batch_edit_content)

        val deleteView: TextView = itemView.findViewById(R.id.batch_edit_delete)

        val space: View = itemView.findViewById(R.id.batch_edit_space)

        /**
         * With UTC, the output is a plain duration: 75000 ms formats as 01:15 with no local offset
         * added.
         */
        private val dateFormat = SimpleDateFormat("mm:ss", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        init {
            // absoluteAdapterPosition maps the holder to its current row; getOrNull ignores
            // NO_POSITION (-1) during layout changes.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                dataList.getOrNull(absoluteAdapterPosition)?.isChecked = isChecked
                checkStateChangedAction?.invoke()
            }

            deleteView.setOnClickListener {
                dataList.getOrNull(absoluteAdapterPosition)?.let {
                    singleItemDeleteAction?.invoke(it)
                }
            }

            contentView.setOnClickListener {
                // A visible check box means check-box mode, where a tap on the text acts as a tap
                // on the check box.
                if (checkBox.visibility == View.VISIBLE) {
                    checkBox.isChecked = !checkBox.isChecked
                } else {
                    absoluteAdapterPosition.let { postion ->
                        dataList.getOrNull(postion)?.let {
                            // The third argument reports whether the tapped row was already the
                            // selected one.
                            itemContentEditAction?.invoke(
                                it,
                                postion,
                                currentSelectPosition == postion
                            )
                        }
                    }
                }
            }
        }

        fun bindData(data: BatchEditBean, position: Int) {
            // SimpleDateFormat reads the Long as milliseconds, so a startTime of 75000000 becomes
            // 75000 ms and shows as 01:15.
            timeView.text = dateFormat.format(data.slot.startTime / 1000)
            contentView.text = getSlotTextContent(data.slot)
            checkBox.isChecked = data.isChecked

            // Checking the current visibility makes the fade run only when the row enters
            // check-box mode, not on every rebind.
            if (showCheckBox && checkBox.visibility == View.GONE) {
                checkBox.visibility = View.VISIBLE
                space.visibility = View.GONE
                deleteView.visibility = View.INVISIBLE
                deleteView.isClickable = false
                checkBox.animate().alpha(1f).start()
            } else if (!showCheckBox && checkBox.visibility == View.VISIBLE) {
                // Row layout settles only when the fade-out ends, and the delete button returns
                // only if this row is selected at that moment.
                checkBox.animate().alpha(0f).withEndAction {
                    checkBox.visibility = View.GONE
                    space.visibility = View.VISIBLE
                    if (currentSelectPosition == position) {
                        deleteView.visibility = View.VISIBLE
                        deleteView.isClickable = true
                    } else {
                        deleteView.visibility = View.INVISIBLE
                        deleteView.isClickable = false
                    }
                }.start()
            }
            // During a fade-out the check box is still VISIBLE, so select keeps the delete button
            // hidden until the end action runs.
            if (currentSelectPosition == position) {
                select()
            } else {
                unselect()
            }
        }

        fun select() {
            itemView.background = ContextCompat.getDrawable(
                itemView.context,
                R.drawable.editor_component_batch_edit_item_bg
            )
            // The delete button appears only outside check-box mode.
            if (checkBox.visibility == View.GONE) {
                deleteView.visibility = View.VISIBLE
                deleteView.isClickable = true
            }
        }

        fun unselect() {
            itemView.background = null
            deleteView.visibility = View.INVISIBLE
            deleteView.isClickable = false
        }

        private fun getSlotTextContent(slot: NLETrackSlot): String {
            // A slot whose main segment is not a text sticker shows an empty string.
            return NLESegmentTextSticker.dynamicCast(slot.mainSegment)?.content ?: ""
        }
    }

    inner class BatchEditFooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
