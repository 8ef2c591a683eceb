package com.ss.ugc.android.editor.components.recognize

import com.volcengine.ckbase.CKAppConfig
import com.volcengine.ckbase.CKGlobalConstant

object RecognizeConstant {

    val aid: String
        get() = CKGlobalConstant.subtitleAppId

    val token: String
        get() = CKGlobalConstant.subtitleToken

    /**
     * Evaluated on each read, so submitUrl and queryUrl follow the current isOverSea value (or the
     * setting openspeech.url, which points them at another server).
     */
    private val subTitleRootUrl: String
        get() = System.getProperty("openspeech.url") ?: if (CKAppConfig.isOverSea) {
            "https://openspeech.byteoversea.com/"
        } else {
            "https://openspeech.bytedance.com/"
        }

    val submitUrl: String
        get() {
            return "${subTitleRootUrl}api/v1/vc/submit"
        }

    val queryUrl: String
        get() {
            return "${subTitleRootUrl}api/v1/vc/query"
        }

    // TTS相关
    const val TTS_URL = "wss://openspeech.bytedance.com"
    /**
     * Appended to TTS_URL; the TTS host does not switch with isOverSea.
     */
    const val TTS_URI_STRING = "/api/v1/tts/ws_binary"

    const val userId = "1234567890"
    const val clusterString = "demo_test"
    const val voiceConfigJson = "voice.json"
}
