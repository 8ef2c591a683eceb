/*
 * Finishes an album selection for the editor: it signals that an import has started, returns the
 * chosen items under album_page_selected_media_list, and closes the picker with RESULT_OK.
 */
package com.ss.ugc.android.editor.components.base.album

import android.app.Activity
import android.content.Intent
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.ss.ugc.android.editor.components.base.event.CKEditorEvent
import com.volcengine.ck.album.api.IAlbumFinish
import com.volcengine.ck.album.base.AlbumConfig

class EditorFinishImpl : IAlbumFinish {
    override suspend fun finishAction(
        activity: Activity,
        mediaList: List<MediaItem>,
        albumConfig: AlbumConfig
    ) {
        CKEditorEvent.editorImportStart()
        val returnIntent = Intent()
        // The list is copied into an ArrayList because putParcelableArrayListExtra requires that
        // type.
        returnIntent.putParcelableArrayListExtra(
            "album_page_selected_media_list",
            ArrayList(mediaList)
        )
        activity.setResult(Activity.RESULT_OK, returnIntent)
        activity.finish()
    }
}
