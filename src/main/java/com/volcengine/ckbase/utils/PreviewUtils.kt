/*
 * Opens an exported video in an external viewer. Before Android N it passes a file Uri; from N
 * onward it passes a FileProvider content Uri and grants the receiver read permission.
 */
package com.volcengine.ckbase.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import java.io.File

object PreviewUtils {
    /**
     * 预览
     */
    fun previewExportVideo(context: Context, exportFilePath: String) {
        var videoUri: Uri? = null
        val file = File(exportFilePath)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            videoUri = Uri.fromFile(file)
        } else {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for this authority.
            videoUri = FileProvider.getUriForFile(
                context,
                AppUtils.fileProviderAuthority,
                file
            )
        }
        val intent = Intent(Intent.ACTION_VIEW)
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(videoUri, "video/*")
        context.startActivity(intent)
    }
}
