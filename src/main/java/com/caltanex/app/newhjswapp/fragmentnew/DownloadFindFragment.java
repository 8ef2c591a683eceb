/*
 * Shows a fixed layout with no data or listeners, created through a plain factory method.
 */
package com.caltanex.app.newhjswapp.fragmentnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanex.app.R;
import com.caltanex.app.fragment.BaseFragment;

/** The "find" tab in its plain form. */
public class DownloadFindFragment extends BaseFragment {
    public static DownloadFindFragment newInstance() {
        return new DownloadFindFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_download_find, container, false);
    }
}
