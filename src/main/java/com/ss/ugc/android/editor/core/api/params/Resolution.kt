package com.ss.ugc.android.editor.core.api.params

/**
 * An output size: the short side is [resolution] (e.g. 720), the long side follows [ratio]
 * (width / height); both even, as encoders want.
 */
class Resolution(resolution: Int, ratio: Float) {
    val width: Int
    val height: Int

    init {
        val r = if (ratio > 0f) ratio else 1f
        if (r >= 1f) {
            height = even(resolution)
            width = even((resolution * r).toInt())
        } else {
            width = even(resolution)
            height = even((resolution / r).toInt())
        }
    }

    private fun even(v: Int) = v - v % 2
}
