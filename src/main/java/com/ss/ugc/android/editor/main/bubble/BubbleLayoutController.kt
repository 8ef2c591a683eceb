/*
 * Builds and holds the content view of a bubble popup. setBubbleView wraps any view in a new
 * FixBubbleLayout created from the popup's activity, copies the background color, path and
 * press-fade settings from the popup's params, and installs it as the popup's content. defaultView
 * instead builds a white two-line TextView, wraps it the same way and measures the popup content
 * without limits. The text setters act only on that TextView and do nothing when defaultView has
 * not run.
 */
package com.ss.ugc.android.editor.main.bubble

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ss.ugc.android.editor.main.R

class BubbleLayoutController /**
 * 初始化控制器
 *
 */
(private val popupWindow: IBubblePopupWindow) : IBubblePopupWindow.IBubbleLayout {
    private var listener: OnClickBubbleListener? = null
    // Replaced on every setBubbleView call and null before the first one.
    private var bubbleView: FixBubbleLayout? = null
    // Set only by defaultView; views passed straight to setBubbleView leave it null.
    private var mTextView: TextView? = null

    /**
     * 显示内容
     *
     * @param showText Text
     */
    override fun setBubbleText(showText: String) {
        if (mTextView != null) {
            mTextView!!.text = showText
        }
    }

    /**
     * 显示内容
     *
     * @param showTextResId Text
     */
    override fun setBubbleText(showTextResId: Int) {
        if (mTextView != null) {
            mTextView!!.setText(showTextResId)
        }
    }

    /**
     * 设置内容大小
     *
     * @param unit            Unit
     * @param bubbleTextSizee textSize
     */
    override fun setBubbleTextSize(unit: Int, bubbleTextSizee: Int) {
        if (mTextView != null) {
            mTextView!!.setTextSize(unit, bubbleTextSizee.toFloat())
        }
    }

    /**
     * 设置气泡点击监听
     *
     * @param listener Listener
     */
    override fun setListener(listener: OnClickBubbleListener) {
        // Only stored; nothing in this class calls clickBubble.
        this.listener = listener
    }

    /**
     * 设置内容view
     *
     * @param view view
     */
    override fun setBubbleView(view: View) {
        // A new wrapper on each call, so settings come from the popup's params, not from an
        // earlier wrapper.
        bubbleView = FixBubbleLayout(popupWindow.activity)
        bubbleView!!.setBackgroundColor(Color.TRANSPARENT)
        bubbleView!!.addView(view)
        bubbleView!!.gravity = Gravity.CENTER
        val params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        bubbleView!!.layoutParams = params
        // The wrapper starts GONE; nothing in this class makes it visible.
        bubbleView!!.visibility = View.GONE
        // 0 is the default stored by the params, so a color of 0 leaves the layout's own
        // background color; because Color.TRANSPARENT is also 0, a transparent background cannot
        // be set this way.
        if (popupWindow.getBubbleParams().bgColor != 0) {
            bubbleView!!.setBgColor(popupWindow.getBubbleParams().bgColor)
        }
        bubbleView!!.setNeedPath(popupWindow.getBubbleParams().needPath)
        bubbleView!!.setNeedPressFade(popupWindow.getBubbleParams().needPressFade)
        popupWindow.setContentView(bubbleView)
    }

    /**
     * 设置字体
     *
     * @param tf 字体
     */
    override fun setTextTypeface(tf: Typeface) {
        if (mTextView != null) {
            mTextView!!.typeface = tf
        }
    }

    /**
     * 默认内容
     */
    @SuppressLint("ResourceAsColor")
    override fun defaultView() {
        mTextView = TextView(popupWindow.activity)
        mTextView!!.setTextColor(popupWindow.activity.resources.getColor(R.color.white))
        mTextView!!.textSize = 13f
        mTextView!!.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mTextView!!.maxLines = 2
        mTextView!!.gravity = Gravity.CENTER
        setBubbleView(mTextView!!)
        // UNSPECIFIED specs with size 0 let the content take its natural size, which is known
        // right after defaultView returns.
        popupWindow.contentView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
    }

    /**
     * Bubble点击监听
     */
    interface OnClickBubbleListener {
        fun clickBubble()
    }

    /**
     * 获得气泡布局
     *
     * @return 布局view
     */
    override fun getBubbleView(): FixBubbleLayout? {
        return bubbleView
    }
}
