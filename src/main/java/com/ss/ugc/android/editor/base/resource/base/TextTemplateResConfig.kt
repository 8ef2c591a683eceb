/*
 * Immutable data class around a single panel string, which alone defines its equality.
 */
package com.ss.ugc.android.editor.base.resource.base

data class TextTemplateResConfig(val panel: String)
