/*
 * Holds one recognized text segment and the times bounding it.
 */
package com.ss.ugc.android.editor.components.recognize.bean

data class RecognizeTextInfo(
    val content: String,
    val startTime: Long,
    val stopTime: Long
)
