/*
 * Passes matting listener registration and removal straight to the editor's matting controller,
 * which is fetched on first use and then cached; this class keeps no reference to the listener
 * itself.
 */
package com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi

import com.bytedance.ies.nle.editor_jni.INLEMattingListener
import com.bytedance.ies.nle.editor_jni.INLEMattingRuntime
import com.bytedance.ies.nle.editor_jni.NLEMattingRuntimeController
import com.bytedance.ies.nle.mediapublic.nlesession.NLEBaseComponent

internal class NLEMattingRuntimeImplPublic : NLEBaseComponent(), INLEMattingRuntime {

    private val mediaRuntimeController: NLEMattingRuntimeController by lazy {
        nleEditorPublic.mattingApi
    }

    override fun setMattingListener(l: INLEMattingListener?) {
        mediaRuntimeController.setMattingListener(l)
    }

    override fun removeMattingListener() {
        mediaRuntimeController.removeMattingListener()
    }
}
