/*
 * Holds the display options for a seek bar panel: title text, mute and circle colours as resource
 * ids, and where the bar and its text sit. The defaults give a titled bar with a 0 to 100 circle
 * range.
 */
package com.ss.ugc.android.editor.base.theme.resourcepanel

import com.ss.ugc.android.editor.base.R
import com.ss.ugc.android.editor.base.theme.resource.Position

/**
 * The circle range is a pair of bounds, lower first.
 */
data class SeekBarConfig(
        val enableTitleText: Boolean = true,
        val titleTextContent: String = "",
        val isMuteSeekBar: Boolean = false,
        val circleProcessLineColor: Int = R.color.ck_editor_theme_color,
        val muteProcessLeftColor: Int = R.color.ck_editor_theme_color,
        val muteProcessRightColor: Int = R.color.mute_seek_bar,
        val seekBarPosition: Position = Position.UP,
        val textPosition: Position = Position.UP,
        val circleProcessBarRange: Pair<Int, Int> = 0 to 100,
        val enableMinMaxText: Boolean = false
)
