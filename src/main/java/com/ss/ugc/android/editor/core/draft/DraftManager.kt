/*
 * Passes every IDraftHelper call to a DraftHelperProxy that is created lazily on first use. That
 * proxy wraps the draftHelper set on EditorCoreInitializer.instance if there is one, and otherwise
 * a DefaultDraftHelper built from the editor's activity and the initializer's draftDir.
 */
package com.ss.ugc.android.editor.core.draft

import android.content.Context

import com.ss.ugc.android.editor.core.EditorCoreInitializer
import com.ss.ugc.android.editor.core.IEditorContext

import java.util.ArrayList
import java.util.HashMap

class DraftManager(val editorContext: IEditorContext) : IDraftHelper {

    /**
     * The helper is chosen only once, so a draftHelper set on the initializer after the first
     * draft call is never used by this manager.
     */
    private val draftHelperProxy: IDraftHelper by lazy {
        val draftHelper = if (EditorCoreInitializer.instance.draftHelper != null) {
            EditorCoreInitializer.instance.draftHelper!!
        } else {
            // The activity is cast to Context, and this cast fails if the activity is null.
            DefaultDraftHelper(editorContext.activity as Context, EditorCoreInitializer.instance.draftDir)
        }
        DraftHelperProxy(draftHelper)
    }

    override fun onInitDraft() {
        draftHelperProxy.onInitDraft()
    }

    override fun onDeleteDraft(draftID: String) {
        draftHelperProxy.onDeleteDraft(draftID)
    }

    override fun onSaveDraft(draft: DraftItem) {
        draftHelperProxy.onSaveDraft(draft)
    }

    override fun onGetDraftById(draftID: String?): DraftItem? {
        return draftHelperProxy.onGetDraftById(draftID)
    }

    override fun onLoadDrafts(): HashMap<String, DraftItem> {
        return draftHelperProxy.onLoadDrafts()
    }

    override fun onFlush() {
        draftHelperProxy.onFlush()
    }

    override fun onGetDrafts(): ArrayList<DraftItem> {
        return draftHelperProxy.onGetDrafts()
    }

}
