/*
 * init receives the host's MusicConfig, the other calls return the fetcher and the fragments for a
 * collection and tab or the whole page, and destroy is the teardown call.
 */
package com.ss.ugc.android.editor.components.base.api;

import androidx.fragment.app.Fragment;

import com.ss.ugc.android.editor.base.data.MusicCollection;
import com.ss.ugc.android.editor.base.music.IMusicFetcher;

/** The online music page and its lists. */
public interface IOnlineMusicService {
    void init(MusicConfig config);

    IMusicFetcher getMusicFetcher();

    Fragment createMusicListFragment(MusicCollection collection, String tabName);

    Fragment showMusicPageFragment();

    void destroy();
}
