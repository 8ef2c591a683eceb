/*
 * Exposes the INLEMediaSettings operations by forwarding each call, with the same arguments, to an
 * NLEMediaSettingsController. The controller comes from nleEditorPublic.mediaSettingApi the first
 * time any method here runs, and is then cached for the component's lifetime. Methods that return
 * Int pass the controller's result back unchanged, so callers see its status codes directly.
 */
package com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi

import com.bytedance.ies.nle.editor_jni.INLEMediaSettings
import com.bytedance.ies.nle.editor_jni.NLEMediaSettingsController
import com.bytedance.ies.nle.editor_jni.NLEResFillMode
import com.bytedance.ies.nle.editor_jni.NLEResizeAlgorithm
import com.bytedance.ies.nle.mediapublic.nlesession.NLEBaseComponent

internal class NLEMediaSettingsImplPublic: NLEBaseComponent(), INLEMediaSettings {

        /**
         * No range check on fps happens here; any value, including zero or negative, reaches the
         * controller as is.
         */
        override fun setPreviewFps(fps: Int): Int {
            return settingsController.setPreviewFps(fps)
        }

        override fun setSurfaceReDraw(enable: Boolean) {
            settingsController.setSurfaceReDraw(enable)
        }

        override fun enableHighSpeedForSingle(enable: Boolean) {
            settingsController.enableHighSpeedForSingle(enable)
        }

        override fun enableEffect(enable: Boolean): Int {
            return settingsController.enableEffect(enable)
        }

        override fun enableSimpleProcessor(enable: Boolean) {
            settingsController.enableSimpleProcessor(enable)
        }

        override fun setLoopPlay(loop: Boolean) {
            settingsController.setLoopPlay(loop)
        }

        override fun setAutoPrepare(autoPrepare: Boolean) {
            settingsController.setAutoPrepare(autoPrepare)
        }

        override fun setDleEnabledPreview(enable: Boolean) {
            settingsController.setDleEnabledPreview(enable)
        }

        override fun setDleEnabled(enable: Boolean) {
            settingsController.setDleEnabled(enable)
        }

        /**
         * The Int returned is whatever the controller reports for the chosen old or new destroy
         * path.
         */
        override fun setDestroyVersion(old: Boolean): Int {
            return settingsController.setDestroyVersion(old)
        }

        /**
         * Width, height, fill mode and algorithm are forwarded in this order without validation.
         */
        override fun setImageResizeInfo(
            width: Int,
            height: Int,
            resFillMode: NLEResFillMode,
            resizeAlgro: NLEResizeAlgorithm
        ) {
            settingsController.setImageResizeInfo(width, height, resFillMode, resizeAlgro)
        }

        override fun enableImageEditor(enable: Boolean) {
            settingsController.enableImageEditor(enable)
        }

        override fun setForceDetectForFirstFrameByClip(value: Boolean) {
            settingsController.setForceDetectForFirstFrameByClip(value)
        }

        override fun setPageMode(mode: Int) {
            settingsController.setPageMode(mode)
        }

        override fun setDldEnabled(enable: Boolean) {
            settingsController.setDldEnabled(enable)
        }

        override fun setDldThrVal(value: Int) {
            settingsController.setDldThrVal(value)
        }

        /**
         * Kotlin's default lazy is synchronized, so mediaSettingApi is read once on first use and
         * later replacements are not seen; if that first read throws, the next call tries again.
         */
        private val settingsController: NLEMediaSettingsController by lazy {
            nleEditorPublic.mediaSettingApi
        }

}
