/*
 * Shows draft items in a RecyclerView list and lets the user either open one or, in delete mode,
 * tick several for removal. The adapter keeps its own copy of the items: updateDataWithDiff
 * replaces it and dispatches only the changed rows, and removeItem drops one entry. Each holder
 * reads the delete-mode flag when it is bound. Its click handler then checks checkbox visibility
 * to choose between toggling selection and calling the listener.
 */
package com.volcengine.ckone.draft

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ss.ugc.android.editor.base.imageloder.ImageLoader
import com.ss.ugc.android.editor.base.imageloder.ImageOption
import com.ss.ugc.android.editor.core.utils.FileUtil
import com.volcengine.ckbase.utils.SizeUtil
import com.volcengine.ckbase.utils.inflate
import com.volcengine.ckone.draft.widget.RoundCornerViewOutlineProvider

class CKDraftAdapter() : RecyclerView.Adapter<CKDraftAdapter.DraftItemViewHolder>() {
    private val draftList: MutableList<CKOneDraftItem> = mutableListOf()
    private var isDeleteMode: Boolean = false
    /**
     * Only one listener is kept; a later addOnClickListener call replaces the earlier one.
     */
    private var clickAction: ((position:Int, item: CKOneDraftItem) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DraftItemViewHolder {
        return DraftItemViewHolder(parent.inflate(R.layout.ckone_draft_item))
    }

    override fun onBindViewHolder(holder: DraftItemViewHolder, position: Int) {
        holder.bind(draftList[position])
    }

    override fun getItemCount(): Int {
        return draftList.size
    }

    fun setIsDeleteMode(isDeleteMode: Boolean) {
        this.isDeleteMode = isDeleteMode
        // Every row is rebound because checkbox visibility is set only in bind.
        notifyDataSetChanged()
    }

    fun addOnClickListener(action: (position: Int, item: CKOneDraftItem) -> Unit) {
        clickAction = action
    }

    fun updateDataWithDiff(data: List<CKOneDraftItem>) {
        // The diff must be computed before the clear below, since the callback receives the same
        // list object that gets emptied.
        val diffCallback = DraftDiffCallback(draftList, data)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        draftList.clear()
        draftList.addAll(data)

        // Dispatching after the copy holds the new data means rows rebound by the updates read the
        // new items.
        diffResult.dispatchUpdatesTo(this)
    }

    fun getSelectedItem():List<CKOneDraftItem> {
        // Selection is stored on the items themselves, so this reflects toggles made in delete
        // mode.
        return draftList.filter {
            it.isSelected
        }
    }

    fun removeItem(position: Int, item: CKOneDraftItem) {
        draftList.remove(item)
        notifyItemRemoved(position)
        // With 5 items, removing position 1 leaves 4, so rows 1 to 3 (count 3) are rebound with
        // their new positions.
        notifyItemRangeChanged(position, draftList.size - position)
    }

    inner class DraftItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val imageView: ImageView = view.findViewById(R.id.ckone_draft_image)
        private val name: TextView = view.findViewById(R.id.ckone_draft_item_name)
        private val duration: TextView = view.findViewById(R.id.ckone_draft_item_duration)
        private val time: TextView = view.findViewById(R.id.ckone_draft_item_time)
        private val radio: CheckBox = view.findViewById(R.id.ckone_draft_item_radio)

        init {
            // In delete mode a click toggles selection; otherwise it is forwarded to the listener
            itemView.setOnClickListener {
                val position = absoluteAdapterPosition
                // Skips the click when the holder has no valid adapter position, such as -1 during
                // removal.
                if (position >= 0 && position < draftList.size) {
                    val item = draftList[position]
                    // Visibility mirrors isDeleteMode from the last bind.
                    if (radio.visibility == View.VISIBLE) {
                        item.isSelected = !item.isSelected
                        radio.isChecked = item.isSelected
                    }
                    else {
                        clickAction?.invoke(position, item)
                    }
                }

            }
        }
        fun bind(data: CKOneDraftItem) {

            ImageLoader.loadBitmap(itemView.context, data.draftItem.icon, imageView, ImageOption.Builder().build())
            imageView.apply {
                outlineProvider = RoundCornerViewOutlineProvider(SizeUtil.dp2px(12f))
                clipToOutline = true
            }

            // Restored from the item because holders are reused for different items.
            radio.isChecked = data.isSelected
            duration.text = FileUtil.stringForTime(data.draftItem.duration)
            name.text = data.draftItem.name

            if (isDeleteMode) {
                radio.visibility = View.VISIBLE
            }
            else {
                radio.visibility = View.GONE
            }
        }
    }
}
