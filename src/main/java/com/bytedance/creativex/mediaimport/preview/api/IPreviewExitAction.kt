/*
 * Hook consulted when the preview exits, handed a callback that performs the actual exit.
 */
package com.bytedance.creativex.mediaimport.preview.api

interface IPreviewExitAction {
    fun onExit(actualExit: () -> Unit): Boolean
}
