package com.ss.ugc.android.editor.track.fuctiontrack.audio

import android.content.Context
import android.util.AttributeSet
import com.ss.ugc.android.editor.track.fuctiontrack.TrackItemView

/**
 * An audio slot: its label (name, filter, mute, speed) drawn by BaseAudioLabelPainterV2.
 */
class AudioItemViewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TrackItemView(context, attrs, defStyleAttr) {
    init {
        labelPainter = BaseAudioLabelPainterV2(this)
    }
}
