/*
 * Multi-select variant that keeps the plus indicator visible in both states. The selected marker
 * is shown only while the item is selected.
 */
package com.volcengine.ck.album.holder

import android.view.View
import com.bytedance.creativex.setVisibleOrGone

/***
 * 选中两种状态
 */
internal class RepeatPlusState(itemView: View) : CommonPlusState(itemView) {

    override fun onSelected(selection: Int) {
        plusSelectView.setVisibleOrGone(true)
        hasSelectedView.setVisibleOrGone(true)
    }

    override fun onUnSelected() {
        plusSelectView.setVisibleOrGone(true)
        hasSelectedView.setVisibleOrGone(false)
    }
}
