/*
 * Saves the editor's current draft through the context's draft manager and restores a saved draft
 * by id. saveDraftSafe serializes the model, and only when the result is non-empty and the model
 * has clips does it pick a cover path and call realSaveDraft. On the IO dispatcher, realSaveDraft
 * updates the stored item for a known id or creates a new one under a random id. restoreDraftSafe
 * loads the item on the IO dispatcher and hands its data back to the context. The draft manager is
 * set up lazily on first use from either path.
 */
package com.ss.ugc.android.editor.base.controller.impl

import android.text.TextUtils

import com.bytedance.ies.nle.editor_jni.NLEError
import com.ss.ugc.android.editor.base.controller.IDraftController
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.R
import com.ss.ugc.android.editor.core.draft.DraftItem
import com.ss.ugc.android.editor.core.draft.IDraftHelper
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.getTotalDuration
import com.ss.ugc.android.editor.core.hasClips
import com.ss.ugc.android.editor.core.restoreDraft
import com.ss.ugc.android.editor.core.saveDraft
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.core.utils.EditorCoreUtil

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DefaultDraftController(
    private val editorContext: IEditorContext
) : IDraftController {
    /**
     * onInitDraft runs once, on first access, so the manager is set up before the first lookup or
     * save, whichever comes first.
     */
    private val draftHelper: IDraftHelper by lazy {
        val draftManager = editorContext.draftManager
        draftManager.onInitDraft()
        return@lazy draftManager
    }

    private suspend fun realSaveDraft(
        originDraftId: String?,
        firstClipPath: String?,
        draftData: String?,
        draftSize: Long,
    ) = withContext(Dispatchers.IO) {
        var draftId = originDraftId
        val currentTimeMillis = System.currentTimeMillis()
        var draftItem: DraftItem?
        if(draftId != null) {
            draftItem = draftHelper.onGetDraftById(draftId)
        } else {
            draftItem = null
        }
        if (draftItem != null) {// 已经存本地存储
            draftItem.updateTime = currentTimeMillis// 修改updateTime
            draftItem.draftData = draftData// 设置剪辑草稿
            draftItem.duration = editorContext.getTotalDuration()// 设置总时长
            // The icon and size are overwritten on each save, so a changed cover replaces the
            // stored one.
            draftItem.icon = firstClipPath
            draftItem.draftSize = draftSize
        } else { // 还未存本地存储
            // Whenever no stored item matched, a fresh UUID replaces the given id, so the returned
            // id can differ from originDraftId.
            draftId = UUID.randomUUID().toString()
            draftItem = DraftItem(
                draftData,
                editorContext.getTotalDuration(),
                firstClipPath,
                currentTimeMillis,
                currentTimeMillis,
                draftId,
                draftSize,
                editorContext.getString(R.string.ck_editor_multi_track)
            )
        }
        draftHelper.onSaveDraft(draftItem)
        // As the block's last expression, this id becomes the result of realSaveDraft: the
        // original id on update, the new UUID on create.
        draftId
    }

    override suspend fun saveDraftSafe(draftId: String?): String? {
        DLog.d("draft trace", "start save ${editorContext.getNLEModel().tracks.size}")
        // Serialization runs on the caller's dispatcher; only the storage work in realSaveDraft
        // moves to IO.
        val draftData = editorContext.saveDraft()
        val draftSize = EditorCoreUtil.getDraftSize(editorContext.getNLEModel())
        // An empty serialization or a model with no clips saves nothing and returns null, leaving
        // any stored draft unchanged.
        if (!TextUtils.isEmpty(draftData) && editorContext.getNLEModel().hasClips()) {
            val savedDraftId: String?
            val mainTrack = editorContext.mainTrack!!
            var firstClipPath = EditorCoreUtil.getFirstClipPath(mainTrack)
            /**
             * 如果有封面则用封面作为草稿封面
             */
            editorContext.getNLEModel().cover?.snapshot?.resourceFile?.let {
                firstClipPath = it
            }
            savedDraftId = realSaveDraft(draftId, firstClipPath, draftData, draftSize)
            return savedDraftId
        }
        return null
    }

    override suspend fun restoreDraftSafe(draftId: String?): NLEError =
        withContext(Dispatchers.IO) {
            // draftId may be null here and is passed to the lookup unchanged.
            val item = draftHelper.onGetDraftById(draftId)
            // A missing item or empty draft data returns PARAM_INVALID without touching the
            // editor; otherwise the result of restoreDraft is returned.
            return@withContext if (item != null && !TextUtils.isEmpty(item.draftData)) {
                DLog.d("restoreDraftSafe: ${item.draftData}")
                // restoreDraft is also called on the IO dispatcher, not on the caller's
                // dispatcher.
                editorContext.restoreDraft(item.draftData)
            } else {
                NLEError.PARAM_INVALID
            }

        }
}
