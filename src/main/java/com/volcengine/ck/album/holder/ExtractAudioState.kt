/*
 * Mirrors the selection state onto a radio button: checked when selected and unchecked otherwise.
 * The button is found lazily on the first callback, and the selection index is ignored.
 */
package com.volcengine.ck.album.holder

import android.view.View
import android.widget.RadioButton
import com.bytedance.creativex.mediaimport.view.internal.bindhandler.ViewHolderSelectedHandler
import com.volcengine.ck.album.R

/**
 * 单选按钮的选中状态
 */
internal open class ExtractAudioState(itemView: View) :
    ViewHolderSelectedHandler.Default(itemView) {

    private val radioButton by lazy { provideRadioButton(itemView) }

    override fun onUnSelected() {
        radioButton.isChecked = false
    }

    override fun onSelected(selection: Int) {
        radioButton.isChecked = true
    }

    private fun provideRadioButton(content: View): RadioButton {
        return content.findViewById(R.id.image_select_radio_button)
    }
}
