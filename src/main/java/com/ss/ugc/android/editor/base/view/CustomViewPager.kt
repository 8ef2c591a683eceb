package com.ss.ugc.android.editor.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be turned off (pages then change only through setCurrentItem) and
 * whose setCurrentItem(item) can skip the scroll animation.
 */
class CustomViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var disableSwiping = false
    private var smoothScroll = true

    fun setDisableSwiping(disable: Boolean) {
        disableSwiping = disable
    }

    fun setSmoothScroll(smooth: Boolean) {
        smoothScroll = smooth
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, smoothScroll)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        !disableSwiping && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean =
        !disableSwiping && super.onTouchEvent(ev)
}
