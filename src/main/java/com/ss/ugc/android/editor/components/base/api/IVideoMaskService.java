package com.ss.ugc.android.editor.components.base.api;

import androidx.fragment.app.Fragment;

/** The video mask panel. */
public interface IVideoMaskService {
    Fragment getVideoMaskFragment();
}
