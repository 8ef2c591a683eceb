package com.ss.ugc.android.editor.core.ext

import com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate

/**
 * The template's texts in their order (index), one a line.
 */
fun NLESegmentTextTemplate.fullContent(): String =
    textClips.sortedBy { it.index }.joinToString("\n") { it.content ?: "" }
