package com.ss.ugc.android.editor.base.data

/** The music tabs the fetcher offers. */
data class MusicCollectionsResponse(val collections: List<MusicCollection> = emptyList())
