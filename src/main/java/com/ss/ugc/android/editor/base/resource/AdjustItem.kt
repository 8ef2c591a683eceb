/*
 * Immutable holder for a title string plus two integer values, image and type.
 */
package com.ss.ugc.android.editor.base.resource

data class AdjustItem(
    val title: String,
    val image: Int,
    val type: Int
)
