/*
 * Bottom bar for the audio-extraction media picker: it inflates its own layout, supplies the
 * confirm view, and keeps the confirm button enabled only while the selection is non-empty. init
 * runs the base setup first. It then sets the button from the current selection and after that
 * observes the selection LiveData. This way the button is correct before the first change arrives
 * and follows every later change while the lifecycle owner is active.
 */
package com.volcengine.ck.album.extractaudio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorBottomView
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMaterialSelectorView
import com.volcengine.ck.album.R

class ExtractAudioMediaSelectorBottomView(
    root: ViewGroup,
    lifecycleOwner: LifecycleOwner,
    selectorViewModel: IMaterialSelectorViewModel<MediaItem>?,
    enableIndexedConfirm: Boolean = true,
    @StringRes confirmText: Int = R.string.ck_confirm
) : BaseMaterialSelectorView<MediaItem>(root, lifecycleOwner, selectorViewModel, enableIndexedConfirm, confirmText),
    IMaterialSelectorBottomView<MediaItem> {

    override fun init() {
        super.init()
        initView()
        initObserver()
    }

    private fun initView() {
        (selectorViewModel?.selectedMaterials?.value?.size ?: 0).let {
            setConfirmTextViewState(it == 0)
        }
    }

    private fun initObserver() {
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

    override fun updateHintText(hintText: String) {
        // 此视图不显示提示文字
    }

    override fun provideConfirmView(content: ViewGroup) =
        content.findViewById<View?>(R.id.sure_view_container)

    /**
     * With attachToRoot true the inflater returns root itself, so the confirm lookup in
     * provideConfirmView searches the whole root.
     */
    override fun provideContentView(root: ViewGroup): ViewGroup =
        LayoutInflater.from(root.context)
            .inflate(R.layout.album_import_extract_audio_selector_view, root, true) as ViewGroup

}
