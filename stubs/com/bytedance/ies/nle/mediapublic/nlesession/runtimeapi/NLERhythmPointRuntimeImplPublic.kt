// Stand-in for the NLE media SDK's com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi.NLERhythmPointRuntimeImplPublic
// (no registry serves it): the session's beat-detection API, which nothing calls.
package com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi

import com.bytedance.ies.nle.editor_jni.INLERhythmPointRuntime
import com.bytedance.ies.nle.mediapublic.nlesession.NLEBaseComponent

internal class NLERhythmPointRuntimeImplPublic : NLEBaseComponent(), INLERhythmPointRuntime
