package com.ss.ugc.android.editor.components.music.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The last row of a list with no more pages ("no more").
 */
class MusicFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
