package com.ss.ugc.android.editor.main.draft

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.ss.ugc.android.editor.core.EditorCoreInitializer
import com.ss.ugc.android.editor.core.draft.DefaultDraftHelper
import com.ss.ugc.android.editor.core.draft.DraftItem
import com.ss.ugc.android.editor.core.draft.IDraftHelper

/**
 * The drafts the editor saved, read outside the editor from the same store its DraftManager uses:
 * the configured draft helper, else the default one in the editor's draft dir.
 */
class DraftViewModel(application: Application) : AndroidViewModel(application) {

    /** Newest first, as of the last refreshDraft; deleteDraft removes from it too. */
    var drafts: List<DraftItem> = emptyList()
        private set

    private var helper: IDraftHelper = newHelper()

    /** Re-reads the store (a new default helper, so drafts saved since are seen). Blocking: call off the main thread. */
    fun refreshDraft() {
        helper = newHelper()
        drafts = helper.onGetDrafts()
    }

    fun deleteDraft(draftItem: DraftItem) {
        helper.onDeleteDraft(draftItem.id)
        drafts = drafts.filter { it.id != draftItem.id }
    }

    private fun newHelper(): IDraftHelper = EditorCoreInitializer.instance.draftHelper
        ?: DefaultDraftHelper(getApplication<Application>(), EditorCoreInitializer.instance.draftDir)
}
