package com.ss.ugc.android.editor.components.texteditor.text

import com.bytedance.ies.nle.editor_jni.NLEStyText

/**
 * The text panel's bubble page: a box of the picked colour behind the text.
 */
class TextBubbleFragment : TextColorPageFragment() {
    override fun applyColor(style: NLEStyText, argb: Long) {
        style.backgroundColor = argb
    }
}
