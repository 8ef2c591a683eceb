/*
 * Single-method callback reporting completion for an item identified by its position.
 */
package com.ss.ugc.android.editor.main.bottom.panel.layer

interface ISlotFrameCompletedListener {
    fun onCompleted(position: Int)
}
