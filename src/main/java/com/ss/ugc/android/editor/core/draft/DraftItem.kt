package com.ss.ugc.android.editor.core.draft

/**
 * One saved draft: the stored model (draftData), its length (µs), cover image path, times (ms),
 * id, size of its media (bytes) and name.
 */
data class DraftItem(
    var draftData: String?,
    var duration: Long,
    var icon: String?,
    var createTime: Long,
    var updateTime: Long,
    var id: String,
    var draftSize: Long,
    var name: String
)
