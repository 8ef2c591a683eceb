// Stand-in for the NLE media SDK's com.bytedance.ies.nle.mediapublic.NLEMediaPublic (no registry serves it).
// The real one loads the media engine's native library; the stand-in engine (editor_jni.NLEMediaSession)
// is plain Java, so there is nothing to load.
package com.bytedance.ies.nle.mediapublic

object NLEMediaPublic {
    @JvmStatic
    fun loadLibrary() {
    }
}
