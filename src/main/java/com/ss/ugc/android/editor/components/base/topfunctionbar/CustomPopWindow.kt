/*
 * Wraps a PopupWindow that the nested builder sets up in full before creating it, then exposes
 * only two things: showing it below an anchor and dismissing it.
 */
package com.ss.ugc.android.editor.components.base.topfunctionbar

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow

/**
 * A PopupWindow made by its builder: content view, size, focus, outside touch and a dismiss
 * callback.
 */
class CustomPopWindow private constructor(private val popupWindow: PopupWindow) {

    fun showAsDropDown(anchor: View) {
        popupWindow.showAsDropDown(anchor)
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    /**
     * Width and height stay 0 unless size is called; focus and outside touch are off by default.
     */
    class PopupWindowBuilder(private val context: Context) {
        private var contentView: View? = null
        private var width = 0
        private var height = 0
        private var focusable = false
        private var outsideTouchable = false
        private var onDismiss: (() -> Unit)? = null

        fun setView(view: View) = apply { contentView = view }

        fun size(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        fun setFocusable(focusable: Boolean) = apply { this.focusable = focusable }

        fun setOutsideTouchable(touchable: Boolean) = apply { outsideTouchable = touchable }

        fun setOnDissmissListener(listener: () -> Unit) = apply { onDismiss = listener }

        fun create(): CustomPopWindow {
            // Without setView, the window holds an empty View.
            val window = PopupWindow(contentView ?: View(context), width, height, focusable)
            window.isOutsideTouchable = outsideTouchable
            // A background is what lets a PopupWindow close on an outside touch.
            window.setBackgroundDrawable(ColorDrawable(0))
            // The dismiss callback runs on every dismissal, whether it comes from dismiss() or
            // from an outside touch.
            onDismiss?.let { callback -> window.setOnDismissListener { callback() } }
            return CustomPopWindow(window)
        }
    }
}
