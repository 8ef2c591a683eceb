/*
 * Builds a confirm/cancel dialog from the ck_common_dialog layout on a transparent window. The
 * dialog's init block inflates the layout and looks up the title, content, confirm, cancel and
 * close views. Builder collects texts and listeners, and create() binds them onto those views of a
 * freshly built dialog. The content view or a button is hidden when its text was never set, and a
 * button click dismisses the dialog before calling its listener.
 */
package com.volcengine.ckbase.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.volcengine.ckbase.R

class CKCommonDialog(context: Context) : BaseDialog(context) {
    /**
     * Set by initViews; each stays null if the layout lacks its id, and create() then skips that
     * view.
     */
    var mDialogTitle: TextView? = null
    var mDialogSubtitle: TextView? = null
    var mDialogCancel: TextView? = null
    var mDialogConfirm: TextView? = null
    var mDialogClose: ImageView? = null
    private fun initViews() {
        val customView =
            LayoutInflater.from(getContext()).inflate(R.layout.ck_common_dialog, null)
        setContentView(customView)
        mDialogTitle = findViewById(R.id.ck_common_dialog_title)
        mDialogSubtitle = findViewById(R.id.ck_common_dialog_content)
        mDialogCancel = findViewById(R.id.ck_common_dialog_cancel)
        mDialogConfirm = findViewById(R.id.ck_common_dialog_confirm)
        mDialogClose = findViewById(R.id.ck_common_dialog_close)
        // The close icon only dismisses and never calls the cancel listener.
        mDialogClose?.setOnClickListener { dismiss() }
    }

    /**
     * Holds values until create(); the Int overloads resolve the resource right away through
     * context.getText, so the text is fixed when the setter runs.
     */
    class Builder(val context: Context) {
        var mTitle: CharSequence? = null
        var mContent: CharSequence? = null
        var mConfirmText: CharSequence? = null
        var mCancelText: CharSequence? = null
        var mConfirmListener: OnConfirmListener? = null
        var mCancelListener: OnCancelListener? = null
        fun setTitle(title: CharSequence): Builder {
            mTitle = title
            return this
        }

        fun setTitle(titleId: Int): Builder {
            mTitle = context.getText(titleId)
            return this
        }

        fun setContent(content: CharSequence): Builder {
            mContent = content
            return this
        }

        fun setContent(contentId: Int): Builder {
            mContent = context.getText(contentId)
            return this
        }

        fun setConfirmText(confirmText: CharSequence): Builder {
            mConfirmText = confirmText
            return this
        }

        fun setConfirmText(confirmTextId: Int): Builder {
            mConfirmText = context.getText(confirmTextId)
            return this
        }

        /**
         * A listener alone has no effect unless a confirm text is also set, since create()
         * attaches click handlers only to buttons that have text.
         */
        fun setConfirmListener(confirmListener: OnConfirmListener): Builder {
            mConfirmListener = confirmListener
            return this
        }

        fun setConfirmButton(
            confirmText: CharSequence,
            confirmListener: OnConfirmListener? = null,
        ): Builder {
            mConfirmText = confirmText
            mConfirmListener = confirmListener
            return this
        }

        fun setConfirmButton(
            confirmTextId: Int,
            confirmListener: OnConfirmListener? = null,
        ): Builder {
            mConfirmText = context.getText(confirmTextId)
            mConfirmListener = confirmListener
            return this
        }

        fun setCancelText(cancelText: CharSequence): Builder {
            mCancelText = cancelText
            return this
        }

        fun setCancelText(cancelTextId: Int): Builder {
            mCancelText = context.getText(cancelTextId)
            return this
        }

        fun setCancelListener(cancelListener: OnCancelListener): Builder {
            mCancelListener = cancelListener
            return this
        }

        fun setCancelButton(
            cancelText: CharSequence,
            cancelListener: OnCancelListener? = null,
        ): Builder {
            mCancelText = cancelText
            mCancelListener = cancelListener
            return this
        }

        fun setCancelButton(
            cancelTextId: Int,
            cancelListener: OnCancelListener? = null,
        ): Builder {
            mCancelText = context.getText(cancelTextId)
            mCancelListener = cancelListener
            return this
        }

        /**
         * Each call builds a new dialog. Example:
         * setTitle("Delete?").setConfirmButton("OK").create() hides content and cancel and shows
         * OK, which dismisses and calls nothing because no listener was given.
         */
        fun create(): CKCommonDialog {
            val dialog = CKCommonDialog(context)
            // The title is never hidden; with no title set it gets null text.
            dialog.mDialogTitle?.text = mTitle
            dialog.mDialogSubtitle?.let {
                if (mContent == null) {
                    it.visibility = View.GONE
                } else {
                    it.text = mContent
                }
            }


            dialog.mDialogConfirm?.let {
                if (mConfirmText == null) {
                    it.visibility = View.GONE
                } else {
                    it.text = mConfirmText
                    it.setOnClickListener {
                        // Dismiss comes first, so the dialog is already closing when the listener
                        // runs.
                        dialog.dismiss()
                        mConfirmListener?.onClick()
                    }
                }
            }

            dialog.mDialogCancel?.let {
                if (mCancelText == null) {
                    it.visibility = View.GONE
                } else {
                    it.text = mCancelText
                    it.setOnClickListener {
                        dialog.dismiss()
                        mCancelListener?.onClick()
                    }
                }
            }
            return dialog
        }

        /**
         * Creates and shows in one step and returns the dialog so the caller can dismiss it later.
         */
        fun show(): CKCommonDialog {
            val dialog = create()
            dialog.show()
            return dialog
        }
    }

    interface OnConfirmListener {
        fun onClick()
    }

    interface OnCancelListener {
        fun onClick()
    }

    /**
     * This block sits after the view fields, so their null initializers run first; placed above
     * them, those initializers would run after initViews and erase the found views.
     */
    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        initViews()
    }
}
