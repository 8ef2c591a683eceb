package com.bytedance.creativex.filter.view.widget

import android.content.Context
import android.view.Gravity
import android.widget.TextView

/** Shows the current filter's name, sliding it in from the side the change came from. */
class FilterIndicator(context: Context) : TextView(context) {
    init {
        gravity = Gravity.CENTER
    }

    fun setCurIndicator(pre: CharSequence?, cur: CharSequence?, animRtl: Boolean) {
        text = cur
        translationX = (if (animRtl) 1 else -1) * width / 4f
        alpha = 0f
        animate().translationX(0f).alpha(1f).setDuration(200).start()
    }
}
