package com.ss.ugc.android.editor.components.base.api;

import androidx.fragment.app.Fragment;

/** The voice-over recording panel. */
public interface ISoundRecordService {
    Fragment showAudioRecordFragment();
}
