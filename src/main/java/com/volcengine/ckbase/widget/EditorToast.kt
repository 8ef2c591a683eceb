/*
 * Shows a short custom toast near the top of the screen. The btm_layout_toast layout carries the
 * message and an icon that is shown only when showIcon is true, and the toast sits
 * TOAST_TOP_MARGIN dp below the top.
 */
package com.volcengine.ckbase.widget

import android.content.Context
import android.content.res.Resources
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.volcengine.ckbase.R

object EditorToast {

    private const val ERROR_SHRINK = 0.5f
    const val TOAST_TOP_MARGIN = 97f

    fun show(context: Context, massage: String, showIcon: Boolean = false) {
        val toastLayout = LayoutInflater.from(context)
            .inflate(R.layout.btm_layout_toast, null)
        val tvToast = toastLayout.findViewById<TextView>(R.id.toast_tv)
        tvToast.text = massage
        val ivToast = toastLayout.findViewById<View>(R.id.toast_iv)
        if (showIcon) {
            ivToast.visibility = View.VISIBLE
        } else {
            ivToast.visibility = View.GONE
        }
        // toast 设置
        val toast = Toast(context)
        toast.setGravity(Gravity.TOP, 0, dp2px(TOAST_TOP_MARGIN))
        toast.duration = Toast.LENGTH_SHORT
        toast.view = toastLayout
        toast.show()
    }

    /**
     * @return Resources density
     */
    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    /**
     * Converts a value in dp to pixels
     */
    private fun dp2px(dp: Float): Int {
        // Adding 0.5 before truncation rounds to the nearest pixel: at density 2.75, 97 dp gives
        // 266.75 + 0.5 = 267.25, so 267 px. Density comes from system metrics, not the passed
        // context.
        return (dp * density + 0.5f).toInt()
    }
}
