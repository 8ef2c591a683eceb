/*
 * Inflates the media-import empty-state layout as a placeholder view for this ViewGroup.
 */
package com.bytedance.creativex.mediaimport.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bytedance.creativex.mediaimport.R

/**
 * 创建空布局（占位
 */
@JvmOverloads
fun ViewGroup.mediaEmptyView(configure: ((desc: TextView) -> Unit)? = null): View {
    // Passing false with this parent gives the view matching layout params without attaching it,
    // so the caller must add it. The optional configure receives the tv_desc text view.
    return LayoutInflater.from(context)
        .inflate(R.layout.tools_media_import_empty_state, this, false)
        .also { view -> configure?.invoke(view.findViewById(R.id.tv_desc)) }
}
