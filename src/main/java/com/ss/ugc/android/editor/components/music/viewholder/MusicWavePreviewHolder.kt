package com.ss.ugc.android.editor.components.music.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.music.widget.MusicWavePreviewContent

/**
 * The row under the playing item that shows its waveform and play cursor.
 */
class MusicWavePreviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val musicWavePreviewContent: MusicWavePreviewContent? =
        itemView as? MusicWavePreviewContent ?: itemView.findViewById(R.id.music_wave_preview_content)
}
