/*
 * Holds the title, button texts and click callbacks for a two-button dialog, built either directly
 * through the constructor or step by step through the nested Builder. Each Builder setter stores
 * one value and returns the same Builder so calls can be chained, and build() copies the values
 * set so far into a new config, leaving unset ones null.
 */
package com.ss.ugc.android.editor.base.theme

import android.content.Context

class DialogConfig(
    val context: Context,
    val title: String? = null,
    val negativeText: String? = null,
    val positiveText: String? = null,
    val listener : Listener? = null,
) {

    interface Listener {
        fun onNegativeClick()

        fun onPositiveClick()
    }

    class Builder(val mContext : Context) {
        var mTitle: String? = null
        var mConfirmText: String? = null
        var mCancelText: String? = null
        var mListener: Listener? = null
        fun setTitle(title : String?) : Builder {
            mTitle = title
            return this
        }
        fun setConfirmText(confirmText : String?) : Builder {
            mConfirmText = confirmText
            return this
        }
        fun setCancelText(cancelText: String?) : Builder {
            mCancelText = cancelText
            return this
        }

        fun setListener(listener: Listener) : Builder {
            mListener = listener
            return this
        }

        fun build() : DialogConfig {
            // The cancel text is passed as negativeText and the confirm text as positiveText, so
            // the cancel label pairs with onNegativeClick and the confirm label with
            // onPositiveClick.
            return DialogConfig(mContext, mTitle, mCancelText, mConfirmText, mListener)
        }
    }

}
