package com.ss.ugc.android.editor.components.base.api;

import androidx.fragment.app.Fragment;

import com.ss.ugc.android.editor.base.music.IMusicFetcher;

/** The host's music settings: where lists come from, an optional page of its own, how many may be picked. */
public interface MusicConfig {
    IMusicFetcher getMusicFetcher();

    CustomMusicFragmentFactory getCustomMusicFragmentFactory();

    int getMaxSelectMusicCount();

    interface CustomMusicFragmentFactory {
        Fragment create();
    }
}
