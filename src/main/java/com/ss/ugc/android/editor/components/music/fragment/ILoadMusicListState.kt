package com.ss.ugc.android.editor.components.music.fragment

import com.ss.ugc.android.editor.base.network.NetException

/**
 * A music page told by its list fragments when a page of music has come in or failed.
 */
interface ILoadMusicListState {
    fun onFetchMusicListCompleted()

    fun onFetchMusicListFailed(ex: NetException)
}
