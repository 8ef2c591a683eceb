/*
 * Reads music-video template information, its original background audio and its duration from the
 * editor's MV controller, which is fetched on first use and then cached.
 */
package com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi

import com.bytedance.ies.nle.editor_jni.INLEListenerMVInit
import com.bytedance.ies.nle.editor_jni.INLEMVInfo
import com.bytedance.ies.nle.editor_jni.NLEMVAudioInfo
import com.bytedance.ies.nle.editor_jni.NLEMVInfoBean
import com.bytedance.ies.nle.editor_jni.NLEMVInfoController
import com.bytedance.ies.nle.mediapublic.nlesession.NLEBaseComponent

internal class NLEMVInfoImplPublic : NLEBaseComponent(), INLEMVInfo {

    private val mvController: NLEMVInfoController by lazy { nleEditorPublic.mvApi }

    override fun setMVListener(l: INLEListenerMVInit?) {
    }

    override fun getMVInfo(): NLEMVInfoBean = mvController.getMVInfo()

    override fun getMVOriginalBackgroundAudio(): NLEMVAudioInfo =
        mvController.getMVOriginalBackgroundAudio()

    /**
     * Read through the controller's mvDuration property.
     */
    override fun getMVDuration(): Long = mvController.mvDuration
}
