package com.volcengine.ckone.draft

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.view.SurfaceView
import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.controller.impl.DefaultDraftController
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.EditorCoreInitializer
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.volcengine.ckbase.singleton.AppSingleton
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/** What the drafts' and the cut-same plug-in's steps need around them: a clip, drafts the editor saved, granted permissions. */
object DraftSteps {
    /** A clip file of [ms] (bytes the engine stand-in takes; its metadata and a blue first frame given to the retriever). */
    @JvmStatic
    fun clip(path: String, ms: Int): String {
        val file = File(path).absoluteFile.apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048) { it.toByte() }) }
        // under the path as given too (a step's relative path)
        for (key in setOf(file.path, path)) {
            ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_DURATION, "$ms")
            ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640")
            ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360")
            ShadowMediaMetadataRetriever.addFrame(key, 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) })
        }
        return file.path
    }

    /** An editor session (its own activity) puts the clip on the main track and saves the draft as the editor's screen does. */
    @JvmStatic
    fun save(path: String, ms: Int): String {
        AppSingleton.bindInstance(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        EditorCoreInitializer.instance.init(activity)
        val ctx = ContextProvider.get(activity)
        ctx.init(File(activity.filesDir, "workspace").path, SurfaceView(activity))
        ctx.editor.initMainTrack(listOf(EditMedia(clip(path, ms), true)))
        val id = runBlocking { DefaultDraftController(ctx).saveDraftSafe(null) }
        controller.pause().stop().destroy()
        return "draft $id"
    }

    /** The person allows storage (the editor asks for it before it opens a draft). */
    @JvmStatic
    fun grant(): String {
        AppSingleton.bindInstance(RuntimeEnvironment.getApplication())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        return "granted"
    }
}
