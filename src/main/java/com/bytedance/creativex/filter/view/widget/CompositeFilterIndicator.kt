/*
 * Stacks two FilterIndicator views vertically, with the lower one drawn at half scale, and
 * forwards each indicator change to both before showing the whole layout. The text overload sends
 * the same pre and cur text to both. The FilterNameWithCategory overload splits it, so the upper
 * view shows the filter name and the lower view shows the category.
 */
package com.bytedance.creativex.filter.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class CompositeFilterIndicator : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        orientation = VERTICAL
    }

    private val masterIndicator = FilterIndicator(context)
    private val secondaryIndicator = FilterIndicator(context)

    /**
     * Must stay below the indicator fields, because Kotlin runs initializers in declaration order;
     * above them, both views would still be uninitialized.
     */
    init {
        addView(masterIndicator)
        addView(secondaryIndicator)
        secondaryIndicator.scaleX = 0.5f
        secondaryIndicator.scaleY = 0.5f
    }

    fun setCurIndicator(pre: CharSequence, cur: CharSequence, animRtl: Boolean) {
        masterIndicator.setCurIndicator(pre, cur, animRtl)
        secondaryIndicator.setCurIndicator(pre, cur, animRtl)
        visibility = View.VISIBLE
    }

    fun setCurIndicator(
        pre: FilterNameWithCategory,
        cur: FilterNameWithCategory,
        animRtl: Boolean
    ) {
        masterIndicator.setCurIndicator(pre.filterName, cur.filterName, animRtl)
        secondaryIndicator.setCurIndicator(pre.category, cur.category, animRtl)
        visibility = View.VISIBLE
    }

}
