/*
 * Builds a horizontal, centred row of a text label followed by a round dot, padded on every side.
 * Each style setter stores its value and calls updateStyle at once, and so does setSelected, so
 * colour and weight always follow the current selection. The dot's colour and visibility are set
 * separately and do not depend on selection.
 */
package com.ss.android.ugc.tools.view.style

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** A tab's custom view: its text, in the selected or unselected colour, and a small dot beside it. */
class StyleTabItemView(context: Context) : LinearLayout(context) {
    private val textView = TextView(context).apply { gravity = Gravity.CENTER }
    private val dotView = View(context)
    private var onlyBoldOnSelection = false
    private var selectColor = Color.WHITE
    private var unSelectColor = Color.GRAY

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // 8 dp in pixels, truncated: at density 2.75 this is 22 px.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(textView)
        // A 6 dp square, e.g. 16 px at density 2.75 (16.5 truncated).
        val dotSize = (6 * resources.displayMetrics.density).toInt()
        addView(dotView, LayoutParams(dotSize, dotSize))
        setDotColor(Color.RED)
        updateStyle()
    }

    fun setText(text: CharSequence) {
        textView.text = text
    }

    fun showOrHideDotView(show: Boolean) {
        dotView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setOnlyBoldOnSelection(onlyBold: Boolean) {
        onlyBoldOnSelection = onlyBold
        updateStyle()
    }

    fun setSelectColor(color: Int) {
        selectColor = color
        updateStyle()
    }

    fun setUnSelectColor(color: Int) {
        unSelectColor = color
        updateStyle()
    }

    fun setDotColor(color: Int) {
        dotView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
    }

    override fun setSelected(selected: Boolean) {
        // super runs first, so isSelected already holds the new value when updateStyle reads it.
        super.setSelected(selected)
        updateStyle()
    }

    private fun updateStyle() {
        textView?.setTextColor(if (isSelected) selectColor else unSelectColor)
        // Bold unless onlyBoldOnSelection is on and the tab is unselected.
        textView?.typeface = if (!onlyBoldOnSelection || isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}
