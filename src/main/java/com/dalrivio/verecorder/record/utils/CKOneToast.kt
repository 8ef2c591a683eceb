/*
 * Shows a short toast built from a custom layout and placed near the top of the screen. Its top
 * offset is given in dp and converted to pixels with the system display density. Each call
 * inflates the view, sets its text, then builds and shows a new toast.
 */
package com.dalrivio.verecorder.record.utils

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.dalrivio.verecorder.R

object CKOneToast {

    private const val TOAST_TOP_MARGIN = 97f
    private const val ERROR_SHRINK = 0.5f

    fun show(context: Context, massage: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.ckone_layout_toast, null).apply {
            findViewById<TextView>(R.id.ckone_toast_tv).text = massage
        }

        val toast = Toast(context).apply {
            setGravity(Gravity.TOP, 0, dp2px(TOAST_TOP_MARGIN))
            duration = Toast.LENGTH_SHORT
            setView(view)
        }
        toast.show()
    }

    private val density: Float
        get() {
            val metrics: DisplayMetrics = Resources.getSystem().displayMetrics
            return metrics.density
        }

    private fun dp2px(dp: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: with density 2.75, 97 dp gives
        // 266.75 + 0.5 = 267.25, which becomes 267.
        return (density * dp + 0.5f).toInt()
    }
}
