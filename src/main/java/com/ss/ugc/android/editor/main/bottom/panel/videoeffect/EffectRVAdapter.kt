/*
 * Lists the targets an effect can be applied to in a RecyclerView, each row showing a label and an
 * image. setFilterList fills the list, and each bind picks the image and background from the
 * item's apply type. A tap stores the item in appliedEffectItem, which redraws every row, and then
 * tells the listener. The focused row is found by comparing track names, not item identity.
 */
package com.ss.ugc.android.editor.main.bottom.panel.videoeffect

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ss.ugc.android.editor.base.imageloder.ImageLoader
import com.ss.ugc.android.editor.base.imageloder.ImageOption
import com.ss.ugc.android.editor.base.utils.CommonUtils
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.track.fuctiontrack.videoEffect.EffectApplyType

class EffectRVAdapter(private val context: Context, private val mListener: OnItemClickListener) :
    RecyclerView.Adapter<EffectRVAdapter.ViewHolder>() {
    /**
     * Set on each tap and also settable from outside; either way all rows are rebound so the
     * focused background moves. Items sharing a track name all show as focused.
     */
    var appliedEffectItem: EffectApplyItem? = null
        set(applyItem) {
            field = applyItem
            notifyDataSetChanged()
        }
    private val mFilterList = mutableListOf<EffectApplyItem>()

    interface OnItemClickListener {
        fun onItemClick(applyItem: EffectApplyItem)
    }

    fun setFilterList(filterList: List<EffectApplyItem>) {
        // Appends without clearing, so a second call keeps the earlier items and adds the new ones
        // after them.
        mFilterList.addAll(filterList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectRVAdapter.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.btm_pannel_item_video_effect_apply, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: EffectRVAdapter.ViewHolder, position: Int) {
        val item = mFilterList[position]
        holder.tv.text = typeName(item, context)
        // Apply-to-all rows get a fixed global icon on a solid colour and never the focused
        // background.
        if (item.applyType == EffectApplyType.APPLY_TYPE_ALL) {
            holder.iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
            holder.iv.setImageResource(R.drawable.ic_effect_global)
            holder.iv.setBackgroundColor(context.resources.getColor(R.color.bg_no_filter))
        } else {
            holder.iv.scaleType = ImageView.ScaleType.CENTER_CROP

            // Every other row needs a non-null track, since the !! throws otherwise.
            if (TextUtils.equals(appliedEffectItem?.track?.name, item.track!!.name)) {
                holder.iv.setBackgroundResource(R.drawable.bg_item_focused)
            } else {
                holder.iv.setBackgroundResource(R.drawable.bg_item_unselect_selector)
            }

            // The image is loaded from the slot's main segment resource file; rows without a slot
            // start no image load.
            item.slot?.let {
                ImageLoader.loadBitmap(
                    context,
                    it.mainSegment.resource.resourceFile,
                    holder.iv,
                    ImageOption.Builder().build()
                )
            }
        }

        holder.view.setOnClickListener {
            if (CommonUtils.isFastClick()) {
                return@setOnClickListener
            }
            // The position is read when the tap happens, not captured at bind time, so it follows
            // later list shifts. A holder with no position gives -1, getOrNull returns null and
            // the tap is dropped.
            val applyItem = mFilterList.getOrNull(holder.bindingAdapterPosition) ?: return@setOnClickListener
            // This assignment redraws the rows before the listener is called.
            appliedEffectItem = applyItem
            mListener.onItemClick(applyItem)
        }
    }

    override fun getItemCount() = mFilterList.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var view: View = itemView.findViewById(R.id.view)
        var iv: ImageView = itemView.findViewById(R.id.image_effect)
        var tv: TextView = itemView.findViewById(R.id.tv_apply)
    }
}
