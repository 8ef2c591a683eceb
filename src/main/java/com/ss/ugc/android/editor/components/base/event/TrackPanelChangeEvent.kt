/*
 * Carries a changed track panel, which may be null.
 */
package com.ss.ugc.android.editor.components.base.event

import com.ss.ugc.android.editor.track.ITrackPanel

internal data class TrackPanelChangeEvent(val panel: ITrackPanel?)
