/*
 * Receives the sheet's result: start gets the chosen source and the checkbox state.
 */
package com.volcengine.ck.editor.subtitle.view

interface RecognizeCallback {
    fun start(type: RecognizeType, isOverride: Boolean)
    fun cancel()
}
