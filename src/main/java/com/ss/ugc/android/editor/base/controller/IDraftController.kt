/*
 * Declares suspending draft save, which returns an id, and restore by id, which returns an
 * NLEError.
 */
package com.ss.ugc.android.editor.base.controller

import com.bytedance.ies.nle.editor_jni.NLEError

/**
 * 保存和恢复草稿
 */
interface IDraftController {
    suspend fun saveDraftSafe(draftId: String?): String?
    suspend fun restoreDraftSafe(draftId: String?): NLEError
}
