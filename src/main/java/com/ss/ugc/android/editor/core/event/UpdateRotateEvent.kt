package com.ss.ugc.android.editor.core.event

/**
 * Shows the rotation of the material being turned on the preview ([degree]), or hides it.
 */
data class UpdateRotateEvent(val show: Boolean, val degree: String)
