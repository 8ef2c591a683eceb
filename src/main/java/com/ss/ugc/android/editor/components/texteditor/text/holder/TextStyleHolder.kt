/*
 * Binds a resource item to a list cell by loading its icon into the style image view. The cell is
 * inflated from the text-style item layout.
 */
package com.ss.ugc.android.editor.components.texteditor.text.holder

import android.view.View
import android.widget.ImageView
import com.ss.ugc.android.editor.base.imageloder.ImageLoader
import com.ss.ugc.android.editor.base.imageloder.ImageOption
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.components.R
import com.volcengine.ck.window.WinnowHolder

class TextStyleHolder(val holderView: View) : WinnowHolder<ResourceItem>(holderView) {

    override fun onBindData(data: ResourceItem) {
        // The image loader gets an option built with no settings applied.
        ImageLoader.loadBitmap(
            holderView.context, data.icon,
            holderView.findViewById<ImageView>(R.id.image_style),
            ImageOption.Builder().build()
        )
    }

    override fun getLayoutRes(): Int {
        return R.layout.editor_components_ck_texteditor_text_style_item
    }
}
