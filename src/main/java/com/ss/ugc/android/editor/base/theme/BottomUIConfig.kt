package com.ss.ugc.android.editor.base.theme

/**
 * The bottom area's look: function bar, option panels, filter and adjust panels.
 */
class BottomUIConfig(
    var funcBarViewConfig: FuncBarViewConfig = FuncBarViewConfig(),
    var optPanelConfig: OptPanelViewConfig = OptPanelViewConfig(),
    var filterPanelViewConfig: FilterPanelViewConfig = FilterPanelViewConfig(),
    private var adjustPanelConfig: AdjustPanelViewConfig = AdjustPanelViewConfig()
) {
    fun getAdjustPanelViewConfig(): AdjustPanelViewConfig = adjustPanelConfig
}
