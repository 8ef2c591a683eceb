package com.ss.ugc.android.editor.base.view

/**
 * Told of a [CircleSeekBar]'s position while it is dragged (onChange) and when it is let go
 * (onFreeze); getShowText gives the label drawn over the thumb.
 */
interface OnSliderChangeListener {
    fun onChange(value: Int)

    fun onFreeze(value: Int)

    fun getShowText(value: Int): String = value.toString()
}
