package com.ss.ugc.android.editor.base.data

/** One page (from 0) of a collection's music. */
data class MusicListRequest(val collectionId: String, val pageIndex: Int = 0, val pageSize: Int = 20)
