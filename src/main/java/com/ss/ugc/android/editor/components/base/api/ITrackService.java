/*
 * init takes the activity, the TrackPanel view and its TrackPanelViewModel;
 * getMultiTrackController exposes the controller for them, and onDestroy is the teardown call.
 */
package com.ss.ugc.android.editor.components.base.api;

import androidx.fragment.app.FragmentActivity;

import com.ss.ugc.android.editor.track.TrackPanel;
import com.ss.ugc.android.editor.track.control.MultiTrackController;
import com.ss.ugc.android.editor.track.viewmodels.TrackPanelViewModel;

/** The editor's track panel controller. */
public interface ITrackService {
    void init(FragmentActivity activity, TrackPanel trackPanel, TrackPanelViewModel trackViewModel);

    MultiTrackController getMultiTrackController();

    void onDestroy();
}
