/*
 * Builds the menu inside the text-sticker bubble. It has a duration row when isHaveTimeEdit is
 * set, an edit-text row when enableEditText is set, and a divider only when both rows appear. Each
 * row hides the bubble directly before forwarding its click to the listener.
 */
package com.ss.ugc.android.editor.main.bubble

import android.view.View
import android.widget.LinearLayout
import com.ss.ugc.android.editor.main.R

class TextStickerBubbleView(
    contentView: View,
    listener: OnBubbleClickListener?,
    private var enableEditText: Boolean = true
) : BaseBubbleView(contentView, listener) {

    /**
     * This takes effect only on the next getLayout call, because the rows are built there.
     */
    fun setEnableEditText(enable: Boolean) {
        enableEditText = enable
    }

    override fun getLayout(): View {
        return createParentLayout().apply {
            // The duration row is always created and wired, but it is added only when
            // isHaveTimeEdit is set.
            val lineColor = createLineItem(R.drawable.set_duration_icon, R.string.ck_creation_edit_sticker_duration).also {
                it.setOnClickListener {
                    hideBubbleDirectly()
                    listener?.onClickDuration()
                }
            }
            var lineEdit: LinearLayout? = null
            if (enableEditText) {
                lineEdit = createLineItem(R.drawable.lark_text_edit_icon, R.string.creation_edit_text_edit)
                lineEdit.setOnClickListener {
                    hideBubbleDirectly()
                    listener?.onClickEdit()
                }
            }

            if (isHaveTimeEdit) {
                addView(lineColor)
            }
            if (isHaveTimeEdit && enableEditText) {
                addView(createLineView())
            }
            if (enableEditText) {
                // lineEdit is non-null here because it is assigned under the same enableEditText
                // check above.
                addView(lineEdit!!)
            }
        }
    }
}
