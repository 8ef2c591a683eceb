/*
 * A single-confirm variant of BaseMaterialSelectorView: it inflates its own layout and always
 * shows the confirm text view the base class looks up.
 */
package com.bytedance.creativex.mediaimport.view.internal.selector

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMaterialSelectorView
import com.bytedance.creativex.setVisibleOrGone

class MediaSelectorSingleConfirmView(
    root: ViewGroup,
    lifecycleOwner: LifecycleOwner,
    selectorViewModel: IMaterialSelectorViewModel<MediaItem>?,
    enableIndexedConfirm: Boolean = true,
    confirmText: Int = R.string.tools_media_next
) : BaseMaterialSelectorView<MediaItem>(
    root,
    lifecycleOwner,
    selectorViewModel,
    enableIndexedConfirm,
    confirmText
) {

    override fun provideContentView(root: ViewGroup): ViewGroup {
        // With attachToRoot true, inflate returns root itself, not the inflated child. So the
        // content view handed back is the root group, which now contains the layout.
        return LayoutInflater.from(root.context)
            .inflate(R.layout.tools_media_import_single_confirm_view, root, true) as ViewGroup
    }

    override fun provideConfirmTextView(content: ViewGroup): TextView? =
        super.provideConfirmTextView(content)?.apply {
            setVisibleOrGone(true)
        }
}
