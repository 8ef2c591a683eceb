/*
 * Wraps a track slot with a mutable check flag for batch editing.
 */
package com.volcengine.ck.editor.subtitle.view

import com.bytedance.ies.nle.editor_jni.NLETrackSlot

data class BatchEditBean(val slot: NLETrackSlot) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var isChecked = false
}
