package com.ss.ugc.android.editor.base.network

/** Asks a list to scroll to a position (e.g. to show an item that was opened). */
interface IScrollRequest {
    fun requestScroll(position: Int)
}
