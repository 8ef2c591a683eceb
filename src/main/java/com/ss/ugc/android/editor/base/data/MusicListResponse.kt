package com.ss.ugc.android.editor.base.data

/** A page of music and whether more pages follow. */
data class MusicListResponse(val data: List<MusicItem> = emptyList(), val hasMore: Boolean = false)
