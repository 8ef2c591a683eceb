package com.ss.ugc.android.editor.components.base.resourceview

/**
 * How a ResourceListView item shows its resource: IMAGE loads the item's icon file.
 */
enum class IconStyle { IMAGE }
