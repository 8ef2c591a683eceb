/*
 * Mutable canvas settings: type, optional blur and image, colour, and size that defaults to zero.
 */
package com.ss.ugc.android.editor.components.videocrop.adjust

data class VECanvasData(
        var type: String,
        var blur: Float?,
        var image: String?,
        var colorAndroid: Int,
        var width: Int = 0,
        var height: Int = 0
)
