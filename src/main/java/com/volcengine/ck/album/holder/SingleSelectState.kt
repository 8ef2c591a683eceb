/*
 * Single-select variant that passes false to both indicator views in every state. As a result,
 * this handler itself never shows a plus or selected indicator.
 */
package com.volcengine.ck.album.holder

import android.view.View
import com.bytedance.creativex.setVisibleOrGone

/**
 * 单选未选中/选中状态
 */
internal class SingleSelectState(itemView: View) : CommonPlusState(itemView) {
    override fun onSelected(selection: Int) {
        plusSelectView.setVisibleOrGone(false)
        hasSelectedView.setVisibleOrGone(false)
    }

    override fun onUnSelected() {
        plusSelectView.setVisibleOrGone(false)
        hasSelectedView.setVisibleOrGone(false)
    }
}
