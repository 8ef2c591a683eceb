/*
 * Serves local music and sound effects through IAudioEffectService. Fragment factories build the
 * local music picker and per-collection effect lists, while the effect collections and items come
 * from MusicUtils. The item list loads on the IO dispatcher, so callers must suspend.
 */
package com.ss.ugc.android.editor.components.localmusic

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.ss.ugc.android.editor.base.data.MusicCollection
import com.ss.ugc.android.editor.base.data.MusicItem
import com.ss.ugc.android.editor.components.base.api.IAudioEffectService
import com.ss.ugc.android.editor.components.music.MusicItemViewConfig
import com.ss.ugc.android.editor.components.music.tools.MusicUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalAudioEffectService : IAudioEffectService {

    /**
     * The fragment is created by class name, so the type reaches it only through its arguments
     * bundle under the "type" key.
     */
    override fun getLocalMusicFragment(activity: FragmentActivity, type: Int) = Fragment.instantiate(activity,
      LocalMusicFragment::class.java.canonicalName!!).also {
      it.arguments = Bundle().apply {
        putInt("type",type)
      }
    }

    override fun getAudioEffectListFragment(collection: MusicCollection, tabName: String?): Fragment = AudioEffectListFragment.newInstance(collection,tabName)

    override fun getSoundEffectsCollection(): MutableList<MusicCollection> = MusicUtils.getSoundEffectsCollection()

    // Loads the sound effects list off the main thread
    override suspend fun getAudioEffectList(): MutableList<MusicItem> = withContext(Dispatchers.IO) {
      MusicUtils.getSoundEffectsList()
    }

    /**
     * Items render as local music with no waveform and no progress text, and their icon hides
     * while playing.
     */
    override fun configMusicItem(): MusicItemViewConfig {
        return MusicItemViewConfig.Builder()
            .setEnableMusicWave_2(false)
            .setIsLocalMusic(true)
            .setHideIconWhenPlayMusic_2(true)
            .setShowProgressText_2(false)
            .build()
    }

    /**
     * This service supplies no standalone effect fragment, so callers receive null.
     */
    override fun getAudioEffectFragment(): Fragment? {
        return null
    }

}
