/*
 * Lays a full-size RelativeLayout over a container and adds views into that layout instead of into
 * the container itself.
 */
package com.ss.ugc.android.editor.components.base.topfunctionbar

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

class IconManager(val container: ViewGroup) {

    val iconsLayout: RelativeLayout
    val lpLayout: RelativeLayout.LayoutParams

    init {
        iconsLayout = RelativeLayout(container.context)
        lpLayout = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        lpLayout.addRule(RelativeLayout.ALIGN_LEFT, container.id)
        container.addView(iconsLayout, lpLayout)
    }

    fun addView(view: View?, lp: ViewGroup.LayoutParams) {
        if (view != null) {
            // Removing the view first lets one already in this layout be added again with new
            // params. A view held by another parent is not detached here.
            iconsLayout.removeView(view)
            iconsLayout.addView(view, lp)
        }
    }
}
