/*
 * Declares the draft operations that a helper provides: init, lookup by id, listing, loading as a
 * map, save, delete and flush.
 */
package com.ss.ugc.android.editor.core.draft

import java.util.ArrayList
import java.util.HashMap

interface IDraftHelper {
    /**
     * draft init
     */
    fun onInitDraft()

    fun onGetDraftById(draftID: String?): DraftItem?

    fun onGetDrafts(): ArrayList<DraftItem>

    fun onLoadDrafts(): HashMap<String, DraftItem>

    fun onSaveDraft(draft: DraftItem)

    fun onDeleteDraft(draftID: String)

    fun onFlush()
}
