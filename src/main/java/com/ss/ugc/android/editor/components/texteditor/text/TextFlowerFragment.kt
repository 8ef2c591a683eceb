package com.ss.ugc.android.editor.components.texteditor.text

import com.bytedance.ies.nle.editor_jni.NLEStyText

/**
 * The text panel's flower (decorated text) page: an outline of the picked colour round the text.
 */
class TextFlowerFragment : TextColorPageFragment() {
    override fun applyColor(style: NLEStyText, argb: Long) {
        style.outline = true
        style.outlineColor = argb
        style.outlineWidth = 0.2f
    }
}
