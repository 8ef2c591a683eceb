package com.ss.ugc.android.editor.main.bubble

/**
 * Taps on the text sticker bubble's items: its duration and its edit entry.
 */
interface OnBubbleClickListener {
    fun onClickDuration()
    fun onClickEdit()
}
