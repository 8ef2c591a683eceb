// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEMediaSession (no registry serves
// it): a media session's model and its APIs.
package com.bytedance.ies.nle.editor_jni

import android.view.SurfaceView

interface INLEMediaSession : INLEMediaDataSource {
    val playerApi: INLEPlayer
    val mediaRuntimeApi: INLEMediaRuntime
    val mediaSettingApi: INLEMediaSettings
    val mattingApi: INLEMattingRuntime
    val filterApi: INLEFilterRuntime
    val mVApi: INLEMVInfo
    val exporterApi: INLEExporter
    val algorithmApi: INLERhythmPointRuntime
    val brushApi: INLEBrushRuntime
    val stickerApi: INLEStickerRuntime
    val effectApi: INLEEffectRuntime

    fun updateSurfaceView(surfaceView: SurfaceView?)
}
