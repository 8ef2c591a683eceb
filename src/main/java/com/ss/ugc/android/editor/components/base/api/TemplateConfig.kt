/*
 * Carries two upload URLs: one for a sample video, one for a cover.
 */
package com.ss.ugc.android.editor.components.base.api

data class TemplateConfig(
    val uploadSampleVideoUrl: String,
    val uploadCoverUrl: String
)
