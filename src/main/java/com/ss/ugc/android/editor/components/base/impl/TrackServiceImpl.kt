/*
 * Holds a MultiTrackController built from an activity, a track panel and the panel's view model.
 * It hands the controller out until onDestroy drops it.
 */
package com.ss.ugc.android.editor.components.base.impl

import androidx.fragment.app.FragmentActivity

import com.ss.ugc.android.editor.components.base.api.ITrackService
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.track.TrackPanel
import com.ss.ugc.android.editor.track.control.MultiTrackController
import com.ss.ugc.android.editor.track.viewmodels.TrackPanelViewModel

internal class TrackServiceImpl : ITrackService {
    private var hasInit = false
    private var multiTrackController: MultiTrackController? = null

    override fun init(
        activity: FragmentActivity,
        trackPanel: TrackPanel,
        trackViewModel: TrackPanelViewModel
    ) {
        // Nothing guards this step: each init builds a new controller and replaces the previous
        // one.
        multiTrackController = MultiTrackController(activity, trackPanel, trackViewModel)
        hasInit = true
    }

    override fun getMultiTrackController(): MultiTrackController? {
        // A missing init is only logged, so the caller gets null back and must handle it.
        if (!hasInit) {
            DLog.e("ITrackService haven't init yet.", IllegalStateException("ITrackService haven't init yet."))
        }
        return multiTrackController
    }

    override fun onDestroy() {
        multiTrackController = null
        hasInit = false
    }
}
