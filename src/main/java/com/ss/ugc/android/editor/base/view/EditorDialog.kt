package com.ss.ugc.android.editor.base.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ss.ugc.android.editor.base.R

/**
 * A two-button question: cancel only closes it, confirm closes it and tells the listener.
 */
class EditorDialog private constructor(
    context: Context,
    private val title: String?,
    private val content: String?,
    private val cancelText: String?,
    private val confirmText: String?,
    private val confirmListener: OnConfirmListener?
) : Dialog(context) {

    interface OnConfirmListener {
        fun onClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.editor_base_dialog)
        findViewById<TextView>(R.id.editor_base_dialog_title).apply {
            text = title
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.editor_base_dialog_content).apply {
            text = content
            visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.editor_base_dialog_cancel).apply {
            cancelText?.let { text = it }
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.editor_base_dialog_confirm).apply {
            confirmText?.let { text = it }
            setOnClickListener {
                dismiss()
                confirmListener?.onClick()
            }
        }
    }

    class Builder(private val context: Context) {
        private var title: String? = null
        private var content: String? = null
        private var cancelText: String? = null
        private var confirmText: String? = null
        private var confirmListener: OnConfirmListener? = null

        fun setTitle(title: String?) = apply { this.title = title }

        fun setContent(content: String?) = apply { this.content = content }

        fun setCancelText(text: String?) = apply { cancelText = text }

        fun setConfirmText(text: String?) = apply { confirmText = text }

        fun setConfirmListener(listener: OnConfirmListener?) = apply { confirmListener = listener }

        fun build(): EditorDialog = EditorDialog(context, title, content, cancelText, confirmText, confirmListener)
    }
}
