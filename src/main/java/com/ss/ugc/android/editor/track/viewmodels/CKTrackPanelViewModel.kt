package com.ss.ugc.android.editor.track.viewmodels

/**
 * The editor screen's track panel state, one per activity (ViewModelProvider(activity)); the screen
 * hands it to the track service, and its parts read and change the selection through it.
 */
class CKTrackPanelViewModel : TrackPanelViewModel()
