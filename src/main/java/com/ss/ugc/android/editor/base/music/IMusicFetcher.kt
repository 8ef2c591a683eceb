package com.ss.ugc.android.editor.base.music

import android.os.Bundle
import com.ss.ugc.android.editor.base.data.MusicCollectionsResponse
import com.ss.ugc.android.editor.base.data.MusicItem
import com.ss.ugc.android.editor.base.data.MusicListRequest
import com.ss.ugc.android.editor.base.data.MusicListResponse
import com.ss.ugc.android.editor.base.network.IFetchListener
import java.io.Serializable

/** Where the music pages get their lists from (the app supplies it). */
interface IMusicFetcher {
    fun fetchMusicCollections(listener: IFetchListener<MusicCollectionsResponse>)

    fun fetchMusicList(request: MusicListRequest, listener: IFetchListener<MusicListResponse>)

    suspend fun fetchCustomMusic(request: MusicCustomRequest, listener: IFetchListener<MusicCustomResponse>)

    /**
     * A music tab's kind (type, e.g. 1 local, 2 search) and its current value (search words,
     * template id); extra is the tab's own arguments and is not kept when the config is saved.
     */
    class MusicSubConfig(
        val type: Int,
        var value: String? = null,
        @Transient val extra: Bundle? = null
    ) : Serializable

    /** One page (from 0) of a tab's music. */
    class MusicCustomRequest(val config: MusicSubConfig, val pageIndex: Int, val pageSize: Int)

    /** A page of a tab's music and whether more pages follow. */
    class MusicCustomResponse(val data: List<MusicItem>, val hasMore: Boolean)
}
