package com.ss.ugc.android.editor.components.cover.view

import android.content.Context
import android.util.AttributeSet
import com.ss.ugc.android.editor.main.widget.SelectFrameLayout

/**
 * The frame around a selected cover sticker: the editor's sticker frame (bounds as a rounded rectangle, and the
 * boxes of its text items inside).
 */
class CoverSelectFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SelectFrameLayout(context, attrs, defStyleAttr)
