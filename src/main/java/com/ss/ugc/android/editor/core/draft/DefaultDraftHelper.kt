/*
 * Keeps drafts in memory, keyed by id, and mirrors them to drafts.json as a list. Every public
 * method is synchronized and loads the file lazily on first use through onInitDraft. Saves and
 * deletes rewrite the whole file at once through onFlush.
 */
package com.ss.ugc.android.editor.core.draft

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ss.ugc.android.editor.core.utils.DLog
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * Keeps the drafts in one JSON file in draftDir (the app's files dir when none is given): loaded by
 * onInitDraft, written on every save and delete.
 */
class DefaultDraftHelper(private val context: Context, draftDir: String?) : IDraftHelper {

    /**
     * A null or empty draftDir falls back to filesDir/drafts; onFlush creates the folder when it
     * writes.
     */
    private val file = File(if (draftDir.isNullOrEmpty()) File(context.filesDir, "drafts").path else draftDir, "drafts.json")
    /**
     * A save with an id that already exists replaces that entry.
     */
    private val drafts = LinkedHashMap<String, DraftItem>()
    private val gson = Gson()
    private var loaded = false

    @Synchronized
    override fun onInitDraft() {
        if (loaded) return
        // The flag is set before reading, so a failed parse is not retried and drafts stays empty.
        loaded = true
        if (!file.exists()) return
        try {
            val list: List<DraftItem>? = gson.fromJson(file.readText(), object : TypeToken<List<DraftItem>>() {}.type)
            list?.forEach { drafts[it.id] = it }
        } catch (e: Exception) {
            DLog.e("DefaultDraftHelper", "drafts unreadable: ${e.message}")
            // The unreadable file is copied to drafts.json.bak, because the next flush rewrites
            // drafts.json from memory alone.
            runCatching { file.copyTo(File(file.path + ".bak"), overwrite = true) }
        }
    }

    @Synchronized
    override fun onGetDraftById(draftID: String?): DraftItem? {
        onInitDraft()
        // A null id gives null.
        return drafts[draftID ?: return null]
    }

    @Synchronized
    override fun onGetDrafts(): ArrayList<DraftItem> {
        onInitDraft()
        // Newest updateTime first.
        return ArrayList(drafts.values.sortedByDescending { it.updateTime })
    }

    @Synchronized
    override fun onLoadDrafts(): HashMap<String, DraftItem> {
        onInitDraft()
        // A new map, but its DraftItem objects are the stored ones.
        return HashMap(drafts)
    }

    @Synchronized
    override fun onSaveDraft(draft: DraftItem) {
        onInitDraft()
        drafts[draft.id] = draft
        onFlush()
    }

    @Synchronized
    override fun onDeleteDraft(draftID: String) {
        onInitDraft()
        drafts.remove(draftID)
        onFlush()
    }

    @Synchronized
    override fun onFlush() {
        file.parentFile?.mkdirs()
        file.writeText(gson.toJson(drafts.values.toList()))
    }
}
