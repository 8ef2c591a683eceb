package com.ss.ugc.android.editor.main

import android.content.Intent
import android.media.MediaMetadataRetriever
import androidx.appcompat.app.AppCompatActivity
import com.volcengine.ckbase.base.ExtraConstants
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/**
 * A caller screen for "record then edit" (steps and tests): it takes the clip that the recorder (request 30001) hands
 * back and opens the editor on it (EditorHelper.startEditor with the record entry's extras). The recorder stand-in's
 * clip is text, so first the retriever is told its length and size, as a device would read them from the file.
 */
class RecordCaller : AppCompatActivity() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = data?.getStringExtra(ExtraConstants.EXTRA_COMPILE_VIDEO_PATH)
        if (requestCode != 30001 || resultCode != RESULT_OK || path == null) return
        val lines = File(path).readLines().associate { it.substringBefore('=') to it.substringAfter('=') }
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, lines["duration_ms"])
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, lines["size"]?.substringBefore('x'))
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, lines["size"]?.substringAfter('x'))
        EditorHelper.startEditor(this, Intent().putExtra(ExtraConstants.EXTRA_KEY_FROM_TYPE, ExtraConstants.EXTRA_FROM_RECORD)
            .putExtra(ExtraConstants.EXTRA_KEY_VIDEO_PATH, path))
    }
}
