/*
 * Supplies fragments and lists for sound effects and local music pages; only getAudioEffectList
 * suspends, and the other members are plain calls.
 */
package com.ss.ugc.android.editor.components.base.api

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.data.MusicCollection
import com.ss.ugc.android.editor.base.data.MusicItem
import com.ss.ugc.android.editor.components.music.MusicItemViewConfig

/**
 * Sound effects and local music pages.
 */
interface IAudioEffectService {
    fun getLocalMusicFragment(activity: FragmentActivity, type: Int): Fragment
    fun getAudioEffectListFragment(collection: MusicCollection, tabName: String?): Fragment
    fun getSoundEffectsCollection(): MutableList<MusicCollection>
    /**
     * Suspends, so callers need a coroutine scope; the list it yields is mutable.
     */
    suspend fun getAudioEffectList(): MutableList<MusicItem>
    fun configMusicItem(): MusicItemViewConfig
    /**
     * May answer null, unlike the other fragment getters here.
     */
    fun getAudioEffectFragment(): Fragment?
}
