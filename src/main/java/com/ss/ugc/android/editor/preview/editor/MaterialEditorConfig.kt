package com.ss.ugc.android.editor.preview.editor

import com.ss.ugc.android.editor.preview.RefreshLevel
import com.ss.ugc.android.editor.preview.utils.SizeUtil

/**
 * Every option is a var with a default, so it can be changed after construction. Colors are ARGB
 * ints. 0xFFFFFFFF is a Long literal in Kotlin, so toInt() is needed to fit it into an Int. Widths
 * and lengths are written in dp and converted to pixels through SizeUtil.dp2px when each instance
 * is created.
 */
class MaterialEditorConfig(

    /**
     * Whether to enable the slot adsorption to vertical or horizontal center of canvas.
     * @see enableRectPaint
     */
    var enableTransAdsorption: Boolean = true,

    /**
     * Whether to enable the slot adsorption while rotating.
     * @see enableRectPaint
     */
    var enableRotationAdsorption: Boolean = true,

    var enableCanvasAdsorption: Boolean = true,

    /**
     * Whether to enable the decoration of material boundary box,a little dot representing the material coordinate area,
     * gets drawn on the corner and at the center
     */
    var enableRectPaint: Boolean = true,

    /**
     * The rect line color.
     */
    var rectLineColor: Int = 0xFFFFFFFF.toInt(),

    /**
     * The rect line stroke width.
     */
    var rectLineStrokeWidth: Float = SizeUtil.dp2px(1F),

    /**
     * The canvas center line color.
     */
    var canvasCenterLineColor: Int = 0xFFFFFFFF.toInt(),

    /**
     * The canvas center line stroke width.
     */
    var canvasCenterLineStrokeWidth: Float = SizeUtil.dp2px(2F),

    /**
     * The canvas center line length.
     */
    var canvasCenterLineLength: Float = SizeUtil.dp2px(20f),

    /**
     * The canvas border line color.
     */
    var canvasBorderLineColor: Int = 0xFFFFFFFF.toInt(),

    /**
     * The canvas border line stroke width.
     */
    var canvasBorderLineStrokeWidth: Float = SizeUtil.dp2px(2F),

    /**
     * commit coordinate to nleModel , the default refresh level
     */
    var refreshLevelDurationOperation: RefreshLevel = RefreshLevel.ALL,

    /**
     * Whether nle#commit calls during an operation are frequency limited.
     */
    var frequencyLimitedNLECommit: Boolean = false,

    var addOrUpdateKeyframe: (()->Unit)? = null,

    // The names the screens' editors (video, sticker, cover) give these settings: each, when
    // given, sets the setting above; the rest are kept for the editor that reads them.
    rectLineWidth: Float? = null,
    adsorptionLineColor: Int? = null,
    adsorptionLineWidth: Float? = null,
    adsorptionLineLength: Float? = null,
    keyframeSolutionLevel: RefreshLevel? = null,
    refreshLevel: RefreshLevel? = null,
    refreshLevelOnControlRotationFinished: (() -> Unit)? = null,
    beforeApplyListener: (() -> Unit)? = null,
    contentCallback: (() -> Unit)? = null,
    var tapLineColor: Int = rectLineColor,
    var tapLineWidth: Float = rectLineStrokeWidth,
    var keyframeEnable: Boolean = true,
    var enableKeyframe: Boolean = keyframeEnable,
    var isAllowSelectText: Boolean = true,
    var isSupportKeepSelected: Boolean = true,
    var isSupportChooseBitmap: Boolean = false,
    var resize: Boolean = true,
    var move: Boolean = true,
    var delete: Boolean = true
) {
    init {
        rectLineWidth?.let { rectLineStrokeWidth = it }
        adsorptionLineColor?.let { canvasCenterLineColor = it }
        adsorptionLineWidth?.let { canvasCenterLineStrokeWidth = it }
        adsorptionLineLength?.let { canvasCenterLineLength = it }
        (refreshLevel ?: keyframeSolutionLevel)?.let { refreshLevelDurationOperation = it }
        (refreshLevelOnControlRotationFinished ?: beforeApplyListener ?: contentCallback)?.let { addOrUpdateKeyframe = it }
    }
}
