package com.ss.ugc.android.editor.core.env

/**
 * Messages from the editor to its host app.
 */
interface IEditorClientChannel {
    fun onMessage(key: String, value: Any?)
}
