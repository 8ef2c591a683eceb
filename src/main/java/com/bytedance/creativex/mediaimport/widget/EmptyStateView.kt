/*
 * A stateless placeholder: it always reports CommonUiState.NONE as its state and silently discards
 * every state assigned to it.
 */
package com.bytedance.creativex.mediaimport.widget

import com.ss.android.ugc.tools.view.widget.state.CommonUiState
import com.ss.android.ugc.tools.view.widget.state.IStateAware

/**
 * 空布局（占位
 */
object EmptyStateView : IStateAware<CommonUiState> {
    override var state: CommonUiState
        get() = CommonUiState.NONE
        set(_) {}

}
