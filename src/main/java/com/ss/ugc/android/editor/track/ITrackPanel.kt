package com.ss.ugc.android.editor.track

/**
 * The editor's track panel as the components pass it around (TrackPanelChangeEvent).
 */
interface ITrackPanel
