package com.ss.ugc.android.editor.main.bubble

import android.graphics.Point
import android.view.Gravity

import java.util.function.Supplier

/**
 * BubblePopupWindow参数定义控制器
 */
class BubbleParamsManager(private val popupWindow: IBubblePopupWindow) :
        IBubblePopupWindow.IBubbleLayout.IBubbleParams {
    /**
     * Holds the bubble settings. Background, arrow, border and gravity setters also update the
     * current FixBubbleLayout if there is one; the other setters only store values.
     */
    private var mLocationSupplier: Supplier<Point>? = null

    private var mXOffset = 0
    private var mYOffset = 0
    private var mBubbleOffset = 0
    /**
     * Starts at 0, which getOrientation maps to 1, the same as RIGHT.
     */
    private var mGravity = 0
    private var mBgColor = 0
    private var mBorderColor = 0

    private var mNeedPath = true
    private var mNeedPressFade = false

    /**
     * 设置背景色
     *
     * @param bgColor 背景色
     */
    override fun setBgColor(bgColor: Int) {
        // Kept so that setBubbleView can apply it to layouts built later.
        mBgColor = bgColor
        val bubbleLayout = popupWindow.getBubbleLayout()
        if (bubbleLayout.bubbleView != null) {
            val fixBubbleLayout = bubbleLayout.bubbleView
            if (fixBubbleLayout != null) {
                fixBubbleLayout.setBgColor(bgColor)
            }
        }
    }

    /**
     * 设置箭头
     *
     * @param needPath 是否需要箭头
     */
    override fun setNeedPath(needPath: Boolean) {
        mNeedPath = needPath
        val bubbleLayout = popupWindow.getBubbleLayout()
        if (bubbleLayout.bubbleView != null) {
            val fixBubbleLayout = bubbleLayout.bubbleView
            if (fixBubbleLayout != null) {
                fixBubbleLayout.setNeedPath(needPath)
            }
        }
    }

    /**
     * 设置描边
     *
     * @param borderColor 描边色
     */
    override fun setBorderColor(borderColor: Int) {
        // The border color is stored for getBorderColor. It reaches only the current layout and is
        // not carried over when setBubbleView builds a new one.
        mBorderColor = borderColor
        val bubbleLayout = popupWindow.getBubbleLayout()
        if (bubbleLayout.bubbleView != null) {
            val fixBubbleLayout = bubbleLayout.bubbleView
            if (fixBubbleLayout != null) {
                fixBubbleLayout.setBorderColor(borderColor)
            }
        }
    }

    /**
     * 设置渐变
     *
     * @param needPressFade 是否需要渐变
     */
    override fun setNeedPressFade(needPressFade: Boolean) {
        // Only stored. setBubbleView reads it when it next builds a layout.
        mNeedPressFade = needPressFade
    }

    /**
     * 设置定位器
     *
     * @param supplier 位置定位器
     */
    override fun setLocationSupplier(supplier: Supplier<Point>?) {
        // Passing null clears the supplier.
        mLocationSupplier = supplier
    }

    /**
     * 获得定位器
     *
     * @return 得到定位信息
     */
    override fun getLocationSupplier(): Supplier<Point>? {
        return mLocationSupplier
    }

    /**
     * 设置位置
     *
     * @param gravity 位置
     */
    override fun setGravity(gravity: Int) {
        // The orientation goes only to the current layout. setBubbleView does not read gravity, so
        // a layout built later does not get it from these params.
        mGravity = gravity
        val bubbleLayout = popupWindow.getBubbleLayout()
        if (bubbleLayout.bubbleView != null) {
            val fixBubbleLayout = bubbleLayout.bubbleView
            fixBubbleLayout?.setBubbleOrientation(
                    getOrientation(mGravity)
            )
        }
    }

    /**
     * 获得位置
     *
     * @return 位置
     */
    override fun getGravity(): Int {
        return mGravity
    }

    /**
     * 设置x位置
     *
     * @param xOffset x
     */
    override fun setXOffset(xOffset: Int) {
        mXOffset = xOffset
    }

    /**
     * 设置y位置
     *
     * @param yOffset y
     */
    override fun setYOffset(yOffset: Int) {
        mYOffset = yOffset
    }

    /**
     * 获得x位置偏移
     *
     * @return x
     */
    override fun getXOffset(): Int {
        return mXOffset
    }

    /**
     * 获得y位置偏移
     *
     * @return y
     */
    override fun getYOffset(): Int {
        return mYOffset
    }

    /**
     * 获得背景色
     *
     * @return 背景色
     */
    override fun getBgColor(): Int {
        return mBgColor
    }

    /**
     * 获得是否需要箭头
     *
     * @return 是否需要箭头
     */
    override fun getNeedPath(): Boolean {
        return mNeedPath
    }

    /**
     * 获得描边色
     *
     * @return 描边
     */
    override fun getBorderColor(): Int {
        return mBorderColor
    }

    /**
     * 获得是否需要渐变
     *
     * @return 渐变
     */
    override fun getNeedPressFade(): Boolean {
        return mNeedPressFade
    }

    /**
     * 设置气泡偏移量
     *
     * @param offset 偏移量
     */
    override fun setBubbleOffset(offset: Int) {
        mBubbleOffset = offset
    }

    /**
     * 获得气泡偏移量
     *
     * @return 偏移量
     */
    override fun getBubbleOffset(): Int {
        return mBubbleOffset
    }

    /**
     * 得到气泡位置
     *
     * @param gravity 位置
     * @return 位置
     */
    override fun getOrientation(gravity: Int): Int {
        // Maps Gravity to orientation codes: BOTTOM to 0, RIGHT to 1, LEFT to 2, TOP to 3. Any
        // other value falls back to 1. This includes 0 and combined flags: Gravity.TOP or
        // Gravity.START gives 1.
        return when (gravity) {
            Gravity.LEFT -> {
                2
            }
            Gravity.TOP -> {
                3
            }
            Gravity.BOTTOM -> {
                0
            }
            Gravity.RIGHT -> {
                1
            }
            else -> {
                1
            }
        }
    }
}
