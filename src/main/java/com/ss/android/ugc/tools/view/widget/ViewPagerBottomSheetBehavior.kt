package com.ss.android.ugc.tools.view.widget

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A bottom sheet behaviour for a sheet that holds a ViewPager: the sheet's scrolling child is
 * looked up again when the page changes, and a callback hears when a drag is about to hide it.
 */
class ViewPagerBottomSheetBehavior<V : View>(context: Context) : BottomSheetBehavior<V>(context, null) {

    fun setupViewPager(viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                viewPager.post { (viewPager.parent as? View)?.requestLayout() }
            }
        })
    }

    fun setBottomSheetCallback(callback: BottomSheetCallback) {
        addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            private var lastOffset = 0f

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Settling after the sheet was pulled below its peek height: it is about to hide.
                if (newState == STATE_SETTLING && isHideable && lastOffset < 0) {
                    callback.onPreHiding(bottomSheet)
                }
                callback.onStateChanged(bottomSheet, newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                lastOffset = slideOffset
                callback.onSlide(bottomSheet, slideOffset)
            }
        })
    }

    abstract class BottomSheetCallback {
        abstract fun onStateChanged(bottomSheet: View, newState: Int)
        abstract fun onSlide(bottomSheet: View, slideOffset: Float)
        abstract fun onPreHiding(bottomSheet: View)
    }
}
