/*
 * A callable that, when invoked, sets the "is_showing_album_page" flag to true in the editor
 * context of the playground's activity.
 */
package com.ss.ugc.android.editor.main

import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.setVariable

internal class AlbumPageOpener(
    val playground: CKEditorPlayground
) : () -> Unit {
    override fun invoke() {
        showAlbumPage()
    }

    fun showAlbumPage() {
        ContextProvider.get(playground.activity).setVariable("is_showing_album_page", true)
    }
}
