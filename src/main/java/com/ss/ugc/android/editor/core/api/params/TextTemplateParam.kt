package com.ss.ugc.android.editor.core.api.params

/**
 * A text template's effect file, resource id and its texts in order.
 */
data class TextTemplateParam(
    val templatePath: String,
    val resourceId: String = "",
    val texts: List<String> = emptyList()
)
