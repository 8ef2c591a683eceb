/*
 * Finishes an album pick by extracting the audio of the first chosen media file and returning its
 * path to the calling screen. While a loading dialog shows, the work runs on the IO dispatcher. A
 * file already cached under a path derived from the source path's MD5 is reused instead of
 * extracting again. The path goes back in a RESULT_OK intent and the activity closes.
 */
package com.ss.ugc.android.editor.components.base.album

import android.app.Activity
import android.content.Intent
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.ss.android.dalrivio.VEUtils
import com.ss.ugc.android.editor.components.base.utils.getExtractAudioFullPath
import com.ss.ugc.android.editor.components.base.utils.getMd5
import com.volcengine.ck.album.api.IAlbumFinish
import com.volcengine.ck.album.base.AlbumConfig
import com.volcengine.ckbase.widget.LoadingDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AlbumExtractAudioFinishImpl : IAlbumFinish {

    override suspend fun finishAction(
        activity: Activity,
        mediaList: List<MediaItem>,
        albumConfig: AlbumConfig,
    ) {
        val loadingDialog = LoadingDialog(activity)
        loadingDialog.setMessage("提取音频中")
        loadingDialog.show()

        val extractPath = try {
            // first() throws on an empty list; the finally block still dismisses the dialog before
            // the exception propagates.
            val filePath = mediaList.first().path

            withContext(Dispatchers.IO) {
                val path = getExtractAudioFullPath(filePath.getMd5())
                if (File(path).exists()) {
                    path
                } else {
                    VEUtils.getFileBestStreamAudio(filePath, path)
                }
            }
        } finally {
            loadingDialog.dismiss()
        }

        val intent = Intent()
        // The extra holds either the cached path or whatever getFileBestStreamAudio returned.
        intent.putExtra(
            "editor_album_extract_audio",
            extractPath
        )

        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
