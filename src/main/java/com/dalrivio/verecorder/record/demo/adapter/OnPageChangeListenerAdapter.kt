package com.dalrivio.verecorder.record.demo.adapter

import androidx.viewpager.widget.ViewPager

/** A page listener whose callbacks do nothing until overridden. */
abstract class OnPageChangeListenerAdapter : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
