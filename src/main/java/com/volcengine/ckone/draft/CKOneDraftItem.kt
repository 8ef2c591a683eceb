package com.volcengine.ckone.draft

import com.ss.ugc.android.editor.core.draft.DraftItem

/** A row of the draft grid: the draft and whether it is ticked in manage mode. */
data class CKOneDraftItem(val draftItem: DraftItem, var isSelected: Boolean)
