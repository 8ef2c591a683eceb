// Stand-in for the NLE media SDK's com.bytedance.ies.nle.mediapublic.NLEMediaPublicConfig (no registry serves
// it): the log settings that new media sessions take.
package com.bytedance.ies.nle.mediapublic

import com.bytedance.ies.nle.editor_jni.LogLevel

object NLEMediaPublicConfig {
    @JvmStatic
    var logLevel: LogLevel = LogLevel.LEVEL_INFO

    @JvmStatic
    var enableLogAsync: Boolean = false
}
