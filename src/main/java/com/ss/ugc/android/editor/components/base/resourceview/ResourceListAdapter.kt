/*
 * Binds ResourceModel wrappers to item views styled from a ResourceViewConfig. setResources
 * rebuilds the list, putting the empty none item first when configured. onCreateViewHolder applies
 * the fixed sizing, outline, selector and text layout once per holder. onBindViewHolder sets what
 * changes per item: enabled alpha, selection, the none item's look, icon loading and download
 * state. A click hands only the adapter position to onClick, which looks the item up itself.
 */
package com.ss.ugc.android.editor.components.base.resourceview

import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ss.ugc.android.editor.base.imageloder.ImageLoader
import com.ss.ugc.android.editor.base.imageloder.ImageOption
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.theme.resource.Position
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.model.ResourceModel

/**
 * The items of a ResourceListView. With a "none" item configured it is position 0 (an empty
 * ResourceItem), so positions here and in resourceList are the same.
 */
class ResourceListAdapter(
    private val config: ResourceViewConfig,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<ResourceListAdapter.Holder>() {

    /**
     * Public and mutable; changes to it or to its models show on screen only after a notify call.
     */
    val resourceModelList = mutableListOf<ResourceModel>()

    /**
     * Built anew on each read from the current models, as a read-only list.
     */
    val resourceList: List<ResourceItem> get() = resourceModelList.map { it.resourceItem }

    /**
     * Read from the config at each use, in setResources and onBindViewHolder alike.
     */
    private val hasNullItem get() = config.nullItemInFirstConfig.showFirstNullItem

    /**
     * Replaces the whole list with fresh ResourceModel wrappers, so selection, enable and download
     * state start from ResourceModel's defaults; with the none item, 3 items give 4 positions,
     * item k at position k+1.
     */
    fun setResources(items: List<ResourceItem>) {
        resourceModelList.clear()
        if (hasNullItem) resourceModelList.add(ResourceModel(ResourceItem()))
        items.forEach { resourceModelList.add(ResourceModel(it)) }
        // Every row is redrawn, as the list is rebuilt rather than diffed.
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val root: LinearLayout = view.findViewById(R.id.resview_item_root)
        val selector: View = view.findViewById(R.id.resview_item_selector)
        val image: ImageView = view.findViewById(R.id.resview_item_image)
        val download: View = view.findViewById(R.id.resview_item_download)
        val progress: View = view.findViewById(R.id.resview_item_progress)
        val name: TextView = view.findViewById(R.id.resview_item_name)
    }

    override fun getItemCount() = resourceModelList.size

    /**
     * Config sizes are in dp and are multiplied by density once per holder; for example 52 dp at
     * density 2.75 gives 143 px, truncated by toInt.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(LayoutInflater.from(parent.context).inflate(R.layout.editor_resview_item, parent, false))
        val density = parent.resources.displayMetrics.density
        val imageConfig = config.resourceImageConfig
        holder.image.layoutParams = holder.image.layoutParams.apply {
            width = (imageConfig.imageWidth * density).toInt()
            height = (imageConfig.imageHeight * density).toInt()
        }
        // Rounding clips the image to its outline; with a radius of 0 or less the image keeps
        // square corners.
        if (imageConfig.roundRadius > 0) {
            val radius = imageConfig.roundRadius * density
            holder.image.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The outline takes the view's size when it is computed, so it follows the
                    // laid-out size rather than the config.
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
                }
            }
            holder.image.clipToOutline = true
        }
        val selectorConfig = config.selectorConfig
        holder.selector.layoutParams = holder.selector.layoutParams.apply {
            width = (selectorConfig.selectorWidth * density).toInt()
            height = (selectorConfig.selectorHeight * density).toInt()
        }
        when {
            // Selector background: a solid color resource comes first, else a stroke in the theme
            // color with the image's corner radius, else the configured drawable.
            selectorConfig.selectedColorResId != 0 -> holder.selector.background =
                ColorDrawable(ContextCompat.getColor(parent.context, selectorConfig.selectedColorResId))
            selectorConfig.selectorBorderWidth > 0 -> holder.selector.background = GradientDrawable().apply {
                // coerceAtLeast(1) keeps a thin border visible: 0.3 dp at density 2 is 0.6,
                // truncated to 0, and becomes 1 px.
                setStroke((selectorConfig.selectorBorderWidth * density).toInt().coerceAtLeast(1),
                    ContextCompat.getColor(parent.context, R.color.ck_editor_theme_color))
                cornerRadius = imageConfig.roundRadius * density
            }
            else -> holder.selector.setBackgroundResource(selectorConfig.selectorBorderRes)
        }
        val textConfig = config.resourceTextConfig
        holder.name.textSize = textConfig.textSize.toFloat()
        // UP and LEFT move the name ahead of the image in the root LinearLayout; other positions
        // leave it where the layout puts it.
        when (textConfig.textPosition) {
            Position.UP, Position.LEFT -> {
                holder.root.removeView(holder.name)
                holder.root.addView(holder.name, 0)
            }
            else -> Unit
        }
        // LEFT and RIGHT lay the children side by side; other positions keep the layout's
        // orientation.
        if (textConfig.textPosition == Position.LEFT || textConfig.textPosition == Position.RIGHT) {
            holder.root.orientation = LinearLayout.HORIZONTAL
        }
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than at bind time, so it stays right after
            // inserts or moves; NO_POSITION, as during removal, is ignored.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) onClick(position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = resourceModelList[position]
        val context = holder.itemView.context
        // Position 0 counts as the none item only while the flag is set, as in setResources.
        val isNullItem = hasNullItem && position == 0
        val nullConfig = config.nullItemInFirstConfig
        val textConfig = config.resourceTextConfig
        // Disabled items are faded to 40 % but still take clicks here.
        holder.itemView.alpha = if (model.isEnable) 1f else 0.4f
        // enableSelector off hides the selector on every item, and the none item shows it only
        // with isIdentical; the next line gives the none item a 16 dp left margin when
        // needLeftOffset is set.
        holder.selector.visibility =
            if (config.selectorConfig.enableSelector && model.isSelect && (!isNullItem || nullConfig.isIdentical)) View.VISIBLE else View.INVISIBLE
        (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin =
            if (isNullItem && nullConfig.needLeftOffset) (16 * context.resources.displayMetrics.density).toInt() else 0
        // Both colors are color resource ids from the text config, chosen by the model's
        // selection.
        holder.name.setTextColor(ContextCompat.getColor(context,
            if (model.isSelect) textConfig.selectedColor else textConfig.textColor))
        // Cleared first so a recycled holder does not show the previous item's picture while this
        // one loads.
        holder.image.setImageDrawable(null)
        // The none item uses its own background, optional icon and title, hides both download
        // marks, and returns before any resource icon or name is set.
        if (isNullItem) {
            holder.image.setBackgroundResource(nullConfig.nullBgRes)
            if (nullConfig.showIcon) holder.image.setImageResource(nullConfig.nullIconRes)
            holder.image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            holder.name.visibility = if (nullConfig.showTitle) View.VISIBLE else View.GONE
            holder.name.setText(R.string.editor_resview_none)
            holder.download.visibility = View.GONE
            holder.progress.visibility = View.GONE
            return
        }
        val imageConfig = config.resourceImageConfig
        holder.image.scaleType = ImageView.ScaleType.CENTER_CROP
        // A custom placeholder goes under the image as background; otherwise the background
        // clears, which also removes a none item's background left on a recycled view.
        if (imageConfig.customPlaceHolder != 0) holder.image.setBackgroundResource(imageConfig.customPlaceHolder)
        else holder.image.background = null
        val icon = model.resourceItem.icon
        // The placeholder is shown first; for an empty icon string the error drawable takes its
        // place when one is set, and no load starts.
        if (imageConfig.placeHolder != 0) holder.image.setImageResource(imageConfig.placeHolder)
        if (icon.isEmpty()) {
            if (imageConfig.errorHolder != 0) holder.image.setImageResource(imageConfig.errorHolder)
        } else {
            // ImageOption gets the unscaled config values, the same numbers that the view size
            // multiplies by density.
            ImageLoader.loadBitmap(context, icon, holder.image,
                ImageOption.Builder().width(imageConfig.imageWidth).height(imageConfig.imageHeight).build())
        }
        holder.name.visibility = if (textConfig.enableText) View.VISIBLE else View.GONE
        holder.name.text = model.resourceItem.name
        // Progress shows only while DOWNLOADING; the download mark shows for INIT and FAILED when
        // enabled, so neither shows after SUCCESS.
        holder.progress.visibility = if (model.downloadState == DownloadState.DOWNLOADING) View.VISIBLE else View.GONE
        holder.download.visibility = if (config.downloadIconConfig.enableDownloadIcon &&
            (model.downloadState == DownloadState.INIT || model.downloadState == DownloadState.FAILED)) View.VISIBLE else View.GONE
    }
}
