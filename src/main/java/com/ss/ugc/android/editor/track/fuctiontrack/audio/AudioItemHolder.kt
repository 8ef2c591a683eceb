package com.ss.ugc.android.editor.track.fuctiontrack.audio

import com.ss.ugc.android.editor.track.utils.SizeUtil

/**
 * The kinds of audio slot and the sizes (px) of their labels.
 */
object AudioItemHolder {
    enum class Type { MUSIC, RECORD, SOUND_EFFECT }

    @JvmField
    val TEXT_SIZE = SizeUtil.dp2px(10f).toFloat()

    @JvmField
    val WAVE_TEXT_SIZE = SizeUtil.dp2px(9f).toFloat()
}
