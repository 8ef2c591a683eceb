/*
 * Runs the editor main screen's export and draft saving. compileVideo pauses playback, exports the
 * project behind a progress dialog that cannot be cancelled, and then either passes the output
 * file to a host-supplied compile action or scans it into the media store. After the scan it opens
 * a template screen or an external video viewer. Draft saving is debounced in viewModelScope, and
 * each save stores its result in draftId, which the template screen later receives. Callers obtain
 * the activity-scoped instance through the companion get.
 */
package com.ss.ugc.android.editor.main.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope

import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.controller.IDraftController
import com.ss.ugc.android.editor.base.controller.impl.DefaultDraftController
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.components.base.event.CKEditorEvent
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.api.IExportStateListener
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.settings.KVSettingsManager
import com.ss.ugc.android.editor.core.settings.SettingsKey
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.core.utils.Toaster
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.preview.IPreviewPanel
import com.volcengine.ckbase.utils.AppUtils
import com.volcengine.ckbase.widget.LoadingDialog

import java.io.File
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EditorMainViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    /**
     * Set in init from three sources, in order: the template service, then the SDK factory, then
     * DefaultDraftController. It is non-null once construction ends.
     */
    var draftController: IDraftController? = null
    /**
     * Stays null until a save completes. Each save passes in the current id and stores the id it
     * gets back.
     */
    var draftId :String ?= null
    /**
     * Holds the pending debounced save, which is cancelled whenever a newer save is requested.
     */
    private var saveDraftJob: Job? = null

    fun compileVideo(
        context: FragmentActivity,
        nleEditorContext: NLEEditorContext,
        previewPanel: IPreviewPanel?
    ) {
        DLog.d(TAG, "compile video")
        CKEditorEvent.editorExportStart()
        // The dialog cannot be cancelled, so the user cannot dismiss it mid-export; only the done
        // and error callbacks close it.
        val loadingDialog = LoadingDialog(context, showCloseButton = false)
        loadingDialog.apply {
            setCancelable(false)
            show()
        }
        // Playback is paused for the export; the done and error paths call prepare again so the
        // preview can resume.
        nleEditorContext.player.pause()
        nleEditorContext.exporter.compileVideo(nleEditorContext.exporter.exportFilePath,object :
            IExportStateListener {
            override fun onExportDone() {
                CKEditorEvent.editorExportEnd()
                // When the activity is finishing or destroyed, the export-end event is still fired
                // but the dialog and player are left untouched.
                if (context.isFinishing || context.isDestroyed) {
                    DLog.w(TAG, "onExportDone activity is finishing or destroy")
                    return
                }
                DLog.d(TAG, "onCompileDone path:${nleEditorContext.exporter.exportFilePath}")
                loadingDialog.setMessageWithProgress(context.getString(R.string.ck_video_synthesis),0f)
                loadingDialog.dismiss()
                val compileActionConfig = EditorSDK.instance.config.compileActionConfig
                // A configured compile action takes over completely, so no media scan, template
                // screen or preview happens.
                if (compileActionConfig!=null){
                    val audioTypeList = arrayListOf<String>()
                    nleEditorContext.getNLEModel().tracks.forEach { track ->
                        if (track.trackType == NLETrackType.AUDIO) {
                            track.slots.forEach { slot ->
                                audioTypeList.add(slot.mainSegment.resource.resourceName)
                            }
                        }
                    }
                    // Names from every slot on every audio track are joined with "-"; for example,
                    // slots named "a" and "b" give "a-b".
                    val audioName = audioTypeList.joinToString("-")
                    compileActionConfig.onVideoCompileDone(nleEditorContext.exporter.exportFilePath, audioName,context)
                }else{
                    // Asks the media scanner to index the exported file so that gallery apps can
                    // list it.
                    val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    scanIntent.data = Uri.fromFile(File(nleEditorContext.exporter.exportFilePath))
                    context.sendBroadcast(scanIntent)
                    // The template flow runs only when the setting is on and a template service
                    // exists; the activity stays open in this branch.
                    if (KVSettingsManager.get(SettingsKey.ENABLE_TEMPLATE_MODE,false) && CKServiceProvider.templateService!=null){
                        CKServiceProvider.templateService?.boostTemplateInfoFragment(context, R.id.container, draftId)
                        nleEditorContext.nleSession?.updateSurfaceView(previewPanel?.getPreViewSurface())
                        nleEditorContext.player.prepare()
                    }else{
                        previewExportVideo(nleEditorContext,context)
                        // Reattaches the preview surface and re-prepares the player so the editor
                        // can play again.
                        nleEditorContext.nleSession?.updateSurfaceView(previewPanel?.getPreViewSurface())
                        nleEditorContext.player.prepare()
                        // The editor activity closes after handing the video to the external
                        // viewer.
                        context.finish()
                    }
                }
            }

            override fun onExportProgress(progress: Float) {
                loadingDialog.setMessageWithProgress(context.getString(R.string.ck_video_synthesis), progress)
            }

            // The error path logs the details, shows the error code in a toast, and re-prepares
            // the player without closing the activity.
            override fun onExportError(errorCode: Int, ret: Int, time: Float, msg: String?) {
                DLog.e(TAG, "onCompileError:$errorCode ext:$ret f:$time msg:$msg")
                CKEditorEvent.editorExportEnd()
                loadingDialog.dismiss()
                Toaster.show("Error:$errorCode")
                nleEditorContext.player.prepare()
            }
        })
    }

    init {
        if (KVSettingsManager.get(SettingsKey.ENABLE_TEMPLATE_MODE,false)){
            CKServiceProvider.templateService?.run {
                initTemplate(activity, R.id.template_production_tool_container)
               this@EditorMainViewModel.draftController = draftController
            }
        }
        if (draftController == null){
            draftController = EditorSDK.instance.config.draftControllerFactory?.createController(activity, nleEditorContext)
        }
        if (draftController == null){
            draftController = DefaultDraftController(nleEditorContext)
        }
    }

    /**
     * Only the last of a burst of calls actually saves. For example, calls at 0 ms and 300 ms with
     * the default 500 ms delay produce a single save at about 800 ms.
     */
    fun saveDraftDebounce(delayMs:Long=500,callback: ((draftId:String?)->Unit)?=null){
        // Draft saving is on unless ENABLE_DRAFT_BOX is set to false; when it is off, the callback
        // is never invoked.
        if (!KVSettingsManager.get(SettingsKey.ENABLE_DRAFT_BOX,true)) return
        DLog.d("CKEditorFragment", "trigger: saveDraft job")
        // Cancelling the earlier job stops its delay, so it never reaches the save step.
        saveDraftJob?.cancel(CancellationException(" cancel save job cause debounce operator"))
        saveDraftJob = viewModelScope.launch {
            try {
                delay(delayMs)
                val start = System.currentTimeMillis()
                draftId = draftController?.saveDraftSafe(draftId)
                DLog.d("CKEditorFragment", "saveDraft cost:${System.currentTimeMillis() - start}, " + " debounce:$delayMs")
            } catch (e: CancellationException) {
                // cancelled; the current draft id is still reported below
            } catch (e: Exception) {
                DLog.e("CKEditorFragment", "saveDraftDebounce:", e)
            }
            // This line is reached after success, cancellation or any other exception, so the
            // callback always gets the latest known id.
            callback?.invoke(draftId)
        }
    }


    /**
     * Rewinds the player and opens the exported file in an external video viewer.
     */
    private fun previewExportVideo(nleEditorContext: NLEEditorContext, context: FragmentActivity) {
        nleEditorContext.player.seekToPosition(0, true)
        var uri: Uri
        val exportFile = File(nleEditorContext.exporter.exportFilePath)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val authority = AppUtils.fileProviderAuthority
            DLog.i(TAG, "previewExportVideo cp:${exportFile.canonicalPath} ap:${nleEditorContext.exporter.exportFilePath}")
            uri = FileProvider.getUriForFile(context.applicationContext, authority, exportFile)
        } else {
            uri = Uri.fromFile(exportFile)
        }
        val intent = Intent(Intent.ACTION_VIEW)
        // The viewer starts in a fresh task, with the existing task cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, "video/*")
        ContextCompat.startActivity(context, intent, null)
    }

    companion object {
        const val TAG = "EditorMainViewModel"

        /**
         * Goes through the shared factory's provider, so repeated calls for the same activity
         * return the same view model.
         */
        fun get(activity: FragmentActivity): EditorMainViewModel {
            return EditViewModelFactory.viewModelProvider(activity).get(EditorMainViewModel::class.java)
        }
    }
}
