package com.ss.ugc.android.editor.preview.model

import android.graphics.RectF

/**
 * A sticker's size (width to height, as fractions of the canvas) and the boxes of its texts.
 */
data class StickerBoundingBox(val box: Pair<Float, Float>, val textBoxes: List<RectF>)
