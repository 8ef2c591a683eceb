package com.ss.ugc.android.editor.core.api.params

import com.ss.ugc.android.editor.core.handler.IChangeSpeedListener

/**
 * A null speed or changeTone keeps the slot's own; keepPlay leaves the slot as it is (only the
 * listener is told).
 */
class ChangeSpeedParam(
    val speed: Float? = null,
    val changeTone: Boolean? = null,
    val keepPlay: Boolean = false,
    changeSpeedListener: IChangeSpeedListener? = null
) {
    val listener: IChangeSpeedListener? = changeSpeedListener
}
