/*
 * Implements IAlbumService by opening the album picker through AlbumEntrance.startChooseMedia,
 * with an AlbumConfig built for each editor task and either a fixed or a caller-given request
 * code. The initial import and the main-track total share a cap of 35 items, and adding is refused
 * with a toast once the track already has that many paths. Selections come back through
 * parseIntentData, which reads the album_page_selected_media_list extra, the same key
 * EditorFinishImpl writes. Image cropping is handed to CKCropImageActivity.
 */
package com.ss.ugc.android.editor.components.base.album

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.isVideo
import com.bytedance.creativex.mediaimport.util.getMediaFileAbsolutePath
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.api.IAlbumService
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.getMediaFilePathList
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.volcengine.ck.album.AlbumEntrance
import com.volcengine.ck.album.base.AlbumConfig

class DefaultAlbumService : IAlbumService {

    /**
     * finishImpl names EditorFinishImpl, whose finishAction puts the selection into the result
     * Intent under the key parseIntentData reads.
     */
    override fun startImportMedia(activity: FragmentActivity) {
        AlbumEntrance.startChooseMedia(
            activity,
            3000,
            AlbumConfig(
                finishImpl = EditorFinishImpl::class.java,
                // 最大选择数量
                maxSelectCount = DEFAULT_MAX_SELECT_COUNT
            )
        )
    }

    override fun startAddMedia(activity: FragmentActivity, onStartActivity: (() -> Unit)?) {
        // The callback runs before any check, so it fires even when the limit keeps the picker
        // from opening.
        onStartActivity?.invoke()
        val editorContext = ContextProvider.get(activity)
        val mainM = editorContext.mainTrack

        // 计算已经使用的箱数量
        val filePathList: ArrayList<String> = mainM.getMediaFilePathList() ?: arrayListOf()
        // This is the room left on the main track: for example, 30 existing paths leave 5 picks,
        // and 35 or more shows the amount-limit toast and opens nothing. A null path list counts
        // as empty, so all 35 picks are allowed.
        val canSelectCount = DEFAULT_MAX_SELECT_COUNT - filePathList.size
        if (canSelectCount <= 0) {
            Toast.makeText(activity, R.string.ck_msg_amount_limit, Toast.LENGTH_SHORT).show()
            return
        }

        val albumConfig = AlbumConfig(
            // 最大选择数量
            maxSelectCount = canSelectCount
        )
        AlbumEntrance.startChooseMedia(activity, 3001, albumConfig)
    }

    override fun startReplaceMedia(activity: FragmentActivity, minDuration: Long) {
        // Unlike the add flow, this sets no maxSelectCount and passes minDuration as the picker's
        // minimum video duration.
        val albumConfig = AlbumConfig(
            needPreviewImage = true,
            needPreviewVideo = true,
            showWaterMarkEntry = false,
            minVideoDuration = minDuration
        )
        AlbumEntrance.startChooseMedia(
            activity,
            3008,
            albumConfig
        )
    }

    override fun startAddPipMedia(activity: FragmentActivity, onStartActivity: (() -> Unit)?) {
        // The callback runs before the picker opens; like replacing, this sets no maxSelectCount.
        onStartActivity?.invoke()
        val albumConfig = AlbumConfig(
            needPreviewImage = true,
            needPreviewVideo = true,
            showWaterMarkEntry = false
        )
        AlbumEntrance.startChooseMedia(activity, 3002, albumConfig)
    }

    override fun startSelectImage(activity: FragmentActivity, requestCode: Int, showGif: Boolean) {
        AlbumEntrance.startChooseMedia(
            activity,
            requestCode,
            AlbumConfig(
                needPreviewImage = true,
                needPreviewVideo = true,
                showGif = showGif,
                isMultiCompose = true,
                showFavorite = false,
                showWaterMarkEntry = false
            )
        )
    }

    override fun startSelectVideoForExtractAudio(activity: FragmentActivity, requestCode: Int) {
        // finishImpl is AlbumExtractAudioFinishImpl here, not EditorFinishImpl, so finishing the
        // selection runs that class's action.
        AlbumEntrance.startChooseMedia(
            activity,
            requestCode,
            AlbumConfig(
                mediaType = 1,
                needPreviewImage = true,
                needPreviewVideo = false,
                isMultiCompose = false,
                showFavorite = true,
                showWaterMarkEntry = true,
                finishImpl = AlbumExtractAudioFinishImpl::class.java,
            )
        )
    }

    override fun parseIntentData(
        activity: FragmentActivity,
        data: Intent?,
        insertIndex: Int?
    ): List<EditMedia> {
        // A null Intent gives an empty list, as does a missing selection extra below.
        if (data == null) {
            return ArrayList()
        }
        val mediaList = ArrayList<EditMedia>()
        val resourceList = data.getParcelableArrayListExtra<MediaItem>(
            "album_page_selected_media_list"
        ) ?: return ArrayList()

        for (res in resourceList) {
            // The absolute path fills both the first and the third EditMedia arguments, and
            // isVideo supplies the flag between them.
            val path = getMediaFileAbsolutePath(res)
            val media = EditMedia(
                path,
                res.isVideo(),
                path
            )
            mediaList.add(media)
        }
        return mediaList
    }

    override fun startImageCrop(
        activity: FragmentActivity,
        requestCode: Int,
        uri: Uri,
        outputUri: Uri?
    ) {
        CKCropImageActivity.start(activity, requestCode, uri, outputUri)
    }

    companion object {
        /**
         * This is the shared cap for the initial import and for the main-track total checked in
         * startAddMedia.
         */
        private const val DEFAULT_MAX_SELECT_COUNT = 35
    }
}
