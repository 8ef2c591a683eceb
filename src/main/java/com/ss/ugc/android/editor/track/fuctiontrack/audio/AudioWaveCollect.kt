/*
 * Holds waveform point lists and beat times; isEmpty is true only when both are empty.
 */
package com.ss.ugc.android.editor.track.fuctiontrack.audio

data class AudioWaveCollect(
    val wavePoints: List<List<Pair<Long, Float>>>,
    val beats: Set<Long>
) {
    internal val isEmpty: Boolean
        get() = wavePoints.isEmpty() && beats.isEmpty()
}
