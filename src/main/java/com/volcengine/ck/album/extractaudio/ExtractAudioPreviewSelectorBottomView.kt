/*
 * Bottom bar for the audio-extraction preview screen, built with indexed confirm turned off and
 * the standard confirm text. It inflates its own preview layout and returns sure_view_container as
 * the confirm view. Like the picker's bottom bar, it enables the confirm button only while at
 * least one material is selected.
 */
package com.volcengine.ck.album.extractaudio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewSelectorView
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMaterialSelectorView
import com.bytedance.creativex.setVisibleOrGone
import com.bytedance.creativex.getVisibleOrGone
import com.volcengine.ck.album.R

class ExtractAudioPreviewSelectorBottomView(
    root: ViewGroup,
    lifecycleOwner: LifecycleOwner,
    selectorViewModel: IMaterialSelectorViewModel<MediaItem>?
) : BaseMaterialSelectorView<MediaItem>(root, lifecycleOwner, selectorViewModel, false, R.string.ck_confirm), IPreviewSelectorView<MediaItem> {

    /**
     * Always reports false when read.
     */
    override var maskVisible: Boolean
        get() = false
        set(value) {
            contentView.setVisibleOrGone(true)
        }
    /**
     * Reading delegates to getVisibleOrGone on contentView.
     */
    override var visible: Boolean
        get() {
            return contentView.getVisibleOrGone()
        }
        set(value) {
            contentView.setVisibleOrGone(true)
        }

    override fun init() {
        super.init()
        (selectorViewModel?.selectedMaterials?.value?.size ?: 0).let {
            setConfirmTextViewState(it == 0)
        }
        selectorViewModel?.selectedMaterials?.observe(lifecycleOwner) {
            setConfirmTextViewState(it.isNullOrEmpty())
        }
    }

    private fun setConfirmTextViewState(isEmpty: Boolean) {
        if (isEmpty) {
            confirmTextView?.isEnabled = false
        } else {
            confirmTextView?.isEnabled = true
        }
    }

    override fun provideConfirmView(content: ViewGroup) =
        content.findViewById<View?>(R.id.sure_view_container)

    override fun provideContentView(root: ViewGroup): ViewGroup =
        LayoutInflater.from(root.context)
            .inflate(R.layout.album_import_extract_audio_preview_selector_view, root, true) as ViewGroup

}
