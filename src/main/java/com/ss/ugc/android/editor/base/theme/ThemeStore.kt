package com.ss.ugc.android.editor.base.theme

import android.view.View
import com.ss.ugc.android.editor.base.R
import com.ss.ugc.android.editor.base.functions.FunctionItem

/**
 * The editor's look, as the app configures it (setUIConfig, from EditorSDK.init): the global,
 * bottom, preview and track settings, and the function bar's item widths.
 */
object ThemeStore {

    /**
     * calculateItemWidth gives the width (px) of each entry for a list (root or not); null keeps
     * the layout's width.
     */
    class FunctionBarViewConfig(
        var calculateItemWidth: ((List<FunctionItem>, Boolean) -> Int?)? = null
    )

    var trackUIConfig = TrackUIConfig()
        @JvmName("trackUIConfigValue") get

    fun getTrackUIConfig(): TrackUIConfig = trackUIConfig

    var bottomUIConfig = BottomUIConfig()
        @JvmName("bottomUIConfigValue") get

    fun getBottomUIConfig(): BottomUIConfig = bottomUIConfig

    var globalUIConfig = GlobalUIConfig()

    var previewUIConfig: PreviewUIConfig? = null

    @JvmStatic
    var functionBarViewConfig = FunctionBarViewConfig()

    val optPanelViewConfig: OptPanelViewConfig get() = bottomUIConfig.optPanelConfig

    /** The theme colour's resource id: the app's, else the editor's own. */
    val themeColor: Int
        get() = globalUIConfig.themeColorRes.takeIf { it != 0 } ?: R.color.ck_editor_theme_color

    /** The frame drawn round a selected resource item. */
    var selectBorderRes: Int = R.drawable.editor_select_border

    /** Corner radius (dp) of resource item images. */
    var resourceItemRoundRadius: Int = 4

    /** The console's icons, null when the app set none. */
    val playIconRes: Int? get() = previewUIConfig?.playIconRes?.takeIf { it != 0 }
    val undoIconRes: Int? get() = previewUIConfig?.undoIconRes?.takeIf { it != 0 }
    val redoIconRes: Int? get() = previewUIConfig?.redoIconRes?.takeIf { it != 0 }

    /** Takes the app's settings; a part it leaves null keeps the current one. */
    fun setUIConfig(config: IEditorUIConfig) {
        config.customizeGlobalUI()?.let { globalUIConfig = it }
        config.customizeBottomUI()?.let { bottomUIConfig = it }
        config.customizePreviewUI()?.let { previewUIConfig = it }
        config.customizeTrackUI()?.let { trackUIConfig = it }
    }

    /**
     * Gives the clip handle the app's left-handle art, when it set one.
     */
    @JvmStatic
    fun setMainTrackLeftMoveIconRes(view: View?) {
        trackUIConfig.mainTrackLeftMoveIconRes.takeIf { it != 0 }?.let { view?.setBackgroundResource(it) }
    }

    @JvmStatic
    fun setMainTrackRightMoveIconRes(view: View?) {
        trackUIConfig.mainTrackRightMoveIconRes.takeIf { it != 0 }?.let { view?.setBackgroundResource(it) }
    }
}
