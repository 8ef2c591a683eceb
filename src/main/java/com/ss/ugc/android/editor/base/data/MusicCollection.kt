package com.ss.ugc.android.editor.base.data

import java.io.Serializable

/** A music tab (collection): id, name and English name. */
data class MusicCollection(
    val id: String,
    val name: String,
    val nameEn: String? = null
) : Serializable
