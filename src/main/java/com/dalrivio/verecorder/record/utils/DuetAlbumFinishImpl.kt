/*
 * Handles the album picker's finish step for a duet. It re-encodes the first chosen item while a
 * non-cancelable loading dialog is shown. On success it opens the preview screen with the duet
 * flag and the returned video and audio paths, then closes the album activity. On failure it
 * dismisses the dialog and shows the error code.
 */
package com.dalrivio.verecorder.record.utils

import android.app.Activity
import android.os.Bundle
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.dalrivio.verecorder.record.preview.PreviewActivity
import com.volcengine.ck.album.api.IAlbumFinish
import com.volcengine.ck.album.base.AlbumConfig
import com.volcengine.ck.logkit.LogKit
import com.volcengine.ckbase.widget.LoadingDialog

class DuetAlbumFinishImpl : IAlbumFinish {
    override suspend fun finishAction(
        activity: Activity,
        mediaList: List<MediaItem>,
        albumConfig: AlbumConfig
    )  {
        val loadingDialog by lazy {
            LoadingDialog(activity, false).apply {
                setCancelable(false)
            }
        }
        // first() throws NoSuchElementException on an empty list; the picker in DuetUtils allows
        // single selection, so only one item is expected.
        var item = mediaList.first()
        loadingDialog?.show()
        ReEncodeUtil.reEncodeVideo(activity,item.path,object :ReEncodeUtil.ReEncodeInterface{
            override fun complete(ret: Int, videoPath: String, audioPath: String) {
                loadingDialog?.dismiss()
                LogKit.d("DALRIVIO_DEMO----","合拍视频 处理完成....video:$videoPath  audio:$audioPath")
                val bundle = Bundle()
                bundle.putBoolean("isDuet",true)
                bundle.putString("duetVideoPath",videoPath)
                bundle.putString("duetAudioPath",audioPath)

                PreviewActivity.startPreviewActivity(activity,bundle)
                activity.finish()
            }

            override fun error(ret: Int) {
                LogKit.d("DALRIVIO_DEMO----","合拍视频 处理失败..... ret:$ret")
                loadingDialog?.dismiss()
                ToastUtils.show("处理失败:$ret")
            }
        })
    }
}
