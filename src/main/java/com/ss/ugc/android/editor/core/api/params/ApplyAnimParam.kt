/*
 * Animation type to apply, with optional effect path and id.
 */
package com.ss.ugc.android.editor.core.api.params

data class ApplyAnimParam(
    val animType: String,
    val animPath: String?,
    val animId: String? = null
)
