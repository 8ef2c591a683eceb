package com.ss.ugc.android.editor.base.theme

/**
 * The app's look for the editor, read once when the editor is set up (EditorSDK.init); null keeps
 * the defaults.
 */
interface IEditorUIConfig {
    fun customizeGlobalUI(): GlobalUIConfig?
    fun customizeBottomUI(): BottomUIConfig?
    fun customizePreviewUI(): PreviewUIConfig?
    fun customizeTrackUI(): TrackUIConfig?
}
