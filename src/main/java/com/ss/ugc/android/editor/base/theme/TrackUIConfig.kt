package com.ss.ugc.android.editor.base.theme

/**
 * The track panel's look and rules: the timeline markers, icons and colours (resource ids, 0 keeps
 * the layout's), heights in px, and which parts show.
 */
class TrackUIConfig(
    var showEmptyMainTrack: Boolean = false,
    var canMoveOutOfVideos: Boolean = true,
    var canMoveOutOfMainVideo: Boolean = true,
    var mainTrackLeftMoveIconRes: Int = 0,
    var mainTrackRightMoveIconRes: Int = 0,
    var timelineConfig: CheckBoxConfig = CheckBoxConfig(),
    var mainTrackAddIconRes: Int = 0,
    var stickerTrackBgColorRes: Int = 0,
    var unselectedTrackAlpha: Float = 1f,
    var showClipDuration: Boolean = true,
    var dropCalloutColorRes: Int = 0,
    var dropCalloutHeight: Int = 0,
    var showAudioWaveform: Boolean = true,
    var showCoverGroup: Boolean = true,
    var showVolumeView: Boolean = true,
    var showMuteView: Boolean = true
)
