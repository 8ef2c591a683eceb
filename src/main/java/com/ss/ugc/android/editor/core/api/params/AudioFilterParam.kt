/*
 * An audio filter: its effect file, resource id and name.
 */
package com.ss.ugc.android.editor.core.api.params

data class AudioFilterParam(
    val audioFilterPath: String,
    val resourceId: String,
    val name: String
)
