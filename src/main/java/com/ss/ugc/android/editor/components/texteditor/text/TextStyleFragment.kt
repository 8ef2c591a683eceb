package com.ss.ugc.android.editor.components.texteditor.text

import com.bytedance.ies.nle.editor_jni.NLEStyText

/**
 * The text panel's style page: the text colour.
 */
class TextStyleFragment : TextColorPageFragment() {
    override fun applyColor(style: NLEStyText, argb: Long) {
        style.textColor = argb
    }
}
