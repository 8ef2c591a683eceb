package com.ss.ugc.android.editor.base.model

/**
 * A tab of a resource panel: its title and the category key its items are fetched under.
 */
data class ResourceCategory(val name: String, val key: String = name)
