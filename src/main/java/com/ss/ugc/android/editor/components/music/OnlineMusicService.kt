/*
 * Implements the online music service by passing setup, fetcher lookup and teardown to the shared
 * MusicModule instance, and by building the fragments for music lists and the music page.
 */
package com.ss.ugc.android.editor.components.music

import androidx.fragment.app.Fragment

import com.ss.ugc.android.editor.base.data.MusicCollection
import com.ss.ugc.android.editor.base.music.IMusicFetcher
import com.ss.ugc.android.editor.components.base.api.IOnlineMusicService
import com.ss.ugc.android.editor.components.base.api.MusicConfig
import com.ss.ugc.android.editor.components.music.fragment.DefaultMusicFragment
import com.ss.ugc.android.editor.components.music.fragment.MusicListFragment

internal class OnlineMusicService : IOnlineMusicService {
    override fun init(config: MusicConfig) {
        MusicModule.instance.init(config)

    }

    override fun getMusicFetcher(): IMusicFetcher? {
        return MusicModule.instance.getMusicFetcher()
    }

    override fun createMusicListFragment(collection: MusicCollection, tabName: String?): Fragment {
        return MusicListFragment.newInstance(collection, tabName)
    }

    override fun showMusicPageFragment(): Fragment {
        // Uses the fragment factory from the module config when init has supplied one; if the
        // config or the factory is missing, it falls back to DefaultMusicFragment.
        return MusicModule.instance.getMusicModuleConfig()?.customMusicFragmentFactory?.create()
            ?: DefaultMusicFragment()
    }

    override fun destroy() {
        MusicModule.instance.recycle()
    }

}
