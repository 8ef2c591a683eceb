package com.ss.ugc.android.editor.core.listener

import androidx.annotation.StringRes
import com.ss.ugc.android.editor.core.R

/**
 * Edits whose undo step is named by a string resource ([nameId]) rather than a text.
 */
enum class ActionType(@StringRes val nameId: Int) {
    MOVE_CANVAS(R.string.ck_move_canvas)
}
