package com.ss.ugc.android.editor.base.model

/**
 * A tab of a resource panel: its title, the category key its items are fetched under and its icon
 * (shown in the tab when set).
 */
data class ResourceCategory(val categoryName: String, val key: String = categoryName, val categoryIcon: String? = null)
