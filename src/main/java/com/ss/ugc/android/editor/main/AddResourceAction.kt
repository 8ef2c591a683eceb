package com.ss.ugc.android.editor.main

/**
 * Runs as the picker opens from the track panel's add button: playback stops and the album page
 * counts as showing until its result comes back.
 */
internal class AddResourceAction(
    val playground: CKEditorPlayground
) : () -> Unit {
    override fun invoke() {
        playground.editorContext.player.pause()
        playground.stopTrack()
        AlbumPageOpener(playground).showAlbumPage()
    }
}
