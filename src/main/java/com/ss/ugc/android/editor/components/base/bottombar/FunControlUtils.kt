/*
 * Decides which optional editor features are enabled by checking configured credentials in
 * CKGlobalConstant and whether ServiceManager returns an implementation of the matching service
 * interface.
 */
package com.ss.ugc.android.editor.components.base.bottombar

import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.ugc.android.editor.components.base.api.IGamePlayService
import com.ss.ugc.android.editor.components.base.api.ISubtitleService
import com.ss.ugc.android.editor.components.base.api.ITTSService
import com.volcengine.ckbase.CKGlobalConstant

object FunControlUtils {

    fun enableSubtitle(): Boolean {
        // Both the app id and the token must be non-empty before the service lookup runs, and
        // either one being empty gives false.
        return if (CKGlobalConstant.subtitleAppId.isNotEmpty() && CKGlobalConstant.subtitleToken.isNotEmpty()) {
            ServiceManager.getService(ISubtitleService::class.java) != null
        } else {
            false
        }
    }

    fun enableTextToAudio(): Boolean {
        // Uses the same subtitle app id and token as its gate, then looks up the TTS service
        // instead.
        return if (CKGlobalConstant.subtitleAppId.isNotEmpty() && CKGlobalConstant.subtitleToken.isNotEmpty()) {
            ServiceManager.getService(ITTSService::class.java) != null
        } else {
            false
        }
    }

    fun enableGamePlay(): Boolean {
        return ServiceManager.getService(IGamePlayService::class.java) != null
    }

    fun enableAudioBeats(): Boolean {
        // Only both Volc keys are checked here, with no service lookup.
        return CKGlobalConstant.volcSecretKey.isNotEmpty() && CKGlobalConstant.volcAccessKey.isNotEmpty()
    }
}
