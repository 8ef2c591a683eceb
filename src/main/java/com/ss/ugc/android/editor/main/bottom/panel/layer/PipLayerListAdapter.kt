/*
 * Shows picture-in-picture layers as a numbered list, each row with a rounded-corner thumbnail
 * looked up in frameMap by its slot. Row clicks and the ItemTouchHandler callbacks pass the
 * holder's layout position to the listener. Drag moves swap entries in layerList and record where
 * the dragged row ended in dragPosition. Assigning selectedPosition resets dragPosition and
 * decides which row gets the highlight foreground.
 */
package com.ss.ugc.android.editor.main.bottom.panel.layer

import android.graphics.Bitmap
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.main.R
import com.volcengine.ckbase.utils.SizeUtil

import java.util.Collections

/**
 * frameMap may have no bitmap for a slot, in which case that row's image is set to null.
 */
class PipLayerListAdapter constructor(
    val activity: FragmentActivity,
    var layerList: List<NLETrackSlot>, var frameMap: Map<NLETrackSlot, Bitmap>
) : RecyclerView.Adapter<PipLayerListAdapter.ItemViewHolder>(),
    ItemTouchHandler {

    var listener: IPipLayerItemClick? = null
    /**
     * Keeps dragPosition equal to the selection, so isSelectedSlot names the selected row until a
     * drag moves it.
     */
    var selectedPosition: Int = 0
        set(value) {
            field = value
            dragPosition = value
        }

    /**
     * Index the selected row occupies after the latest onItemMove.
     */
    var dragPosition: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pip_layer, parent, false)
        val holder = ItemViewHolder(view)
        // The outline uses the image view's size when the outline is queried, with a 4dp corner
        // radius; clipToOutline makes the image clip to it.
        holder.imageView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                outline?.setRoundRect(
                    0,
                    0,
                    holder.imageView.width,
                    holder.imageView.height,
                    SizeUtil.dp2pxF(4f)
                )
            }
        }
        holder.imageView.clipToOutline = true
        // Reads layoutPosition when the click happens, so the index reflects any moves made since
        // the holder was created.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(holder.layoutPosition)
        }
        return holder
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.itemId.toInt()
        // Labels are 1-based: position 0 shows "1".
        holder.textView.text = (position + 1).toString()
        holder.imageView.setImageBitmap(frameMap[layerList[position]])
        holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The foreground is cleared on other rows because recycled holders may still carry the
        // highlight.
        if (position == selectedPosition) {
            holder.itemView.foreground =
                ContextCompat.getDrawable(activity, R.drawable.bg_pip_layer_selected)
        } else {
            holder.itemView.foreground = null
        }
    }


    override fun getItemCount(): Int {
        return layerList.size
    }

    /**
     * Swaps layerList so the data order follows the view. Moving from 2 to 1 sets dragPosition to
     * 1. Returns true, accepting every move.
     */
    override fun onItemMove(position: Int, targetPosition: Int): Boolean {
        Collections.swap(layerList, position, targetPosition)
        dragPosition = targetPosition
        notifyItemMoved(position, targetPosition)
        return true
    }

    override fun performItemClick(holder: RecyclerView.ViewHolder) {
        listener?.onItemClick((holder as PipLayerListAdapter.ItemViewHolder).layoutPosition)
    }

    override fun isSelectedSlot(holder: RecyclerView.ViewHolder): Boolean {
        // True only for the holder now at dragPosition.
        return (holder as PipLayerListAdapter.ItemViewHolder).layoutPosition == dragPosition
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.tv_pip_layer)
        val imageView: ImageView = view.findViewById(R.id.iv_pip_frame)
    }

}
