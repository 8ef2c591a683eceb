/*
 * Connects JavaScript calls from the host page to native recording, editing, cover and template
 * screens, and reports their results back through stored callbacks. startPreviewActivity and
 * startEditor save their UniJSCallback and pass through three gates in order (license check,
 * runtime permissions, local resource copy) before an activity starts. Results come back through
 * onActivityResult, which routes by request code. It sends the saved callback a JSON object with
 * editCompileVideoPath and editMusicName, the plain string zb, or a cover path. The callbacks live
 * in the companion, so a newer call replaces the callback of an earlier one that has not yet
 * returned.
 */
package com.lanreren.ckone_cutsame_module

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSONObject
import com.bytedance.ies.nle.editor_jni.NLECanvasType
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.ugc.android.editor.base.imageloder.ImageLoader
import com.ss.ugc.android.editor.base.imageloder.ImageOption
import com.ss.ugc.android.editor.base.utils.BitmapUtil
import com.ss.ugc.android.editor.base.utils.FileUtils
import com.ss.ugc.android.editor.components.base.model.SelectedMusicInfo
import com.ss.ugc.android.editor.components.cover.VideoCoverActivity
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.getNLEEditor
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.main.EditorHelper
import com.dalrivio.verecorder.record.preview.PreviewActivity
import com.volcengine.ck.logkit.LogKit
import com.volcengine.ckbase.base.ActivityRequestCode
import com.volcengine.ckbase.permission.PermissionUtil
import com.volcengine.ckbase.permission.RequestPermissionBuilder
import com.volcengine.ckbase.resource.ResInitHelper
import com.volcengine.ckbase.resource.UserData
import com.volcengine.ckbase.service.ICutSameService
import com.volcengine.ckbase.singleton.AppSingleton
import com.volcengine.ckbase.ve.VEInit
import com.volcengine.ckbase.widget.CKCommonDialog
import com.volcengine.ckbase.widget.LoadingDialog
import com.dalrivio.verecorder.record.utils.CKOneToast

import io.dcloud.feature.uniapp.annotation.UniJSMethod
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import io.dcloud.feature.uniapp.common.UniModule

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("DEPRECATION")
class HsDspKtUniModule: UniModule() {
    var TAG = "TAG"
    /**
     * Passed to startActivityForResult in startCutsameActivity; myOnActivityResult matches it to
     * read the template screen's OutputVideoPath.
     */
    var JTKrequestCode = 20231117
    var ZBrequestCode = 20240514
    /**
     * Reset to an empty list only by startPreviewActivity, which is why onActivityResult checks
     * isInitialized before logging it.
     */
    lateinit var mSelectedMusicInfoList: ArrayList<SelectedMusicInfo>
    /**
     * Resolved on first use from the host context, which must be a FragmentActivity;
     * editorVideoCover and compressBitmapToFile then reuse the same entry for the life of this
     * module instance.
     */
    private val editorContext by lazy {
        ContextProvider[mUniSDKInstance!!.context as FragmentActivity]
    }
    /**
     * Created once per module and made non-cancelable so the user cannot dismiss it while
     * checkResourceReady copies resources.
     */
    private val loadingDialog by lazy {
        LoadingDialog(mUniSDKInstance!!.context as Activity, false).apply {
            setCancelable(false)
        }
    }

    companion object {
        const val COVER_SNAPSHOT = "cover_snapshot"
        /**
         * Passed to Bitmap.compress with PNG, a lossless format for which Android ignores the
         * quality value.
         */
        const val DEFAULT_QUALITY = 100
        /**
         * Companion fields are shared by every module instance; mCallback receives editor, preview
         * and template results, and mVideoCoverCallback receives the cover path.
         */
        var mCallback: UniJSCallback? = null
        var mVideoCoverCallback: UniJSCallback? = null
    }
    /**
     * Opens the preview only after the license, all four permissions and the local resources are
     * confirmed; if any gate fails, the chain stops with a dialog or toast and the callback is
     * never invoked.
     */
    @UniJSMethod(uiThread = true)
    fun startPreviewActivity(callback: UniJSCallback) {
        Log.i(TAG, "startPreviewActivity: >>>>>>>>>>>>>>>进来")
        mCallback = callback
        mSelectedMusicInfoList = arrayListOf()
        checkAuth {
            checkPermissions {
                checkResourceReady {
                    PreviewActivity.startPreviewActivity(mUniSDKInstance!!.context as Activity, null)
                }
            }
        }
    }
    /**
     * Same gate chain as startPreviewActivity, ending in the editor screen instead of the preview.
     */
    @UniJSMethod(uiThread = true)
    fun startEditor(_callback: UniJSCallback) {
        mCallback = _callback
        Log.i(TAG, "startEditor: 1111>>>>>>>>>>>>mCallback>>>>"+_callback)
        checkAuth {
            checkPermissions {
                checkResourceReady {
                    EditorHelper.startEditor(mUniSDKInstance!!.context as Activity)
                }
            }
        }
    }
    @UniJSMethod(uiThread = true)
    fun editorVideoCover(videoPath: String, callback: UniJSCallback) {
        // An empty path shows a toast and returns before the callback is stored, so the JS side
        // gets no reply.
        if(videoPath == ""){
            Toast.makeText(mUniSDKInstance!!.context as Activity,"视频路径不能为空",Toast.LENGTH_LONG).show()
            return
        }
        mVideoCoverCallback = callback
        val videoPathList:MutableList<EditMedia> = mutableListOf()
        videoPathList.add(EditMedia(videoPath, true))
        // Builds the main track from this single clip before the cover screen opens, because that
        // screen receives the editor rather than the path.
        editorContext.editor.initMainTrack(videoPathList)
        // If the model already has a cover, its snapshot is pointed at the video file typed as
        // IMAGE; with no cover, the apply block is skipped.
        editorContext.getNLEModel().cover?.apply {
            NLEResourceNode().let {
                it.resourceFile = videoPath
                it.resourceType = NLEResType.IMAGE
                this.snapshot = it
            }
        }
        VideoCoverActivity.startActivity(
            activity = mUniSDKInstance!!.context as Activity,
            nleEditor = editorContext.getNLEEditor(),
            coverType = NLECanvasType.VIDEO_FRAME.name,
            type = 0,
        )
    }

    //获取视频首页截图
    @UniJSMethod(uiThread = true)
    fun videoImgOneFrame(videoPath: String, callback: UniJSCallback){
        // Runs off the UI thread because loadBitmapSync and the PNG write block; only the callback
        // switches back to Main.
        GlobalScope.launch(Dispatchers.IO){
            val imageOption = ImageOption.Builder().build()
            // A load failure becomes null, which saveCoverToLocal turns into an empty string, so
            // the callback receives a string either way, empty on failure.
            val bitmap = kotlin.runCatching {
                ImageLoader.loadBitmapSync(
                    mUniSDKInstance!!.context, videoPath, imageOption
                )
            }.getOrNull()
            val path = saveCoverToLocal(bitmap)
            withContext(Dispatchers.Main){
                // invokeAndKeepAlive leaves the JS callback registered, so it can receive a later
                // result as well.
                callback.invokeAndKeepAlive(path)
            }
        }
    }

    /**
     * Opens the template flow without the license, permission or resource gates. If the service
     * lookup returns null, nothing starts and the callback stays unanswered. The intent is limited
     * to this app's package.
     */
    @UniJSMethod(uiThread = true)
    fun startCutsameActivity(callback: UniJSCallback) {//剪同款
        Log.i(TAG, "startCutsameActivity: >>>>>>>>>>>>>>>进来")
        mCallback = callback
        ServiceManager.getService(ICutSameService::class.java)?.let {
            it.initCutSame(AppSingleton.instance as Application)
            val intent =
                it.getTemplateUIIntent(mUniSDKInstance!!.context)?.apply {
                    setPackage(mUniSDKInstance!!.context.packageName)
                }
            (mUniSDKInstance!!.context as Activity).startActivityForResult(intent, JTKrequestCode)
        }
    }

    /**
     * Returns the saved file path, or an empty string when there is no bitmap or the write throws.
     */
    private suspend fun saveCoverToLocal(bitmap: Bitmap? = null): String {
        if (bitmap == null) {
            DLog.e("getDisplayImageAndResize return null bitmap")
            return ""
        }
        return compressBitmapToFile(bitmap) ?: ""
    }

    private suspend fun compressBitmapToFile(source: Bitmap): String {
        return withContext(Dispatchers.IO) {
            val bitmap = BitmapUtil.compressBitmap(source)
            // The millisecond timestamp makes each snapshot a new file,
            // template_cover_<millis>.png, under the cover_snapshot external files folder.
            val file = File(
                FileUtils.getExternalFilesDir(editorContext.activity, COVER_SNAPSHOT),
                "template_cover_" + System.currentTimeMillis() + ".png"
            )
            // Any exception from opening or writing the stream is caught here and turns the result
            // into an empty string instead of a path.
            val isSuccess = kotlin.runCatching {
                FileOutputStream(file).use {
                    bitmap.compress(Bitmap.CompressFormat.PNG, DEFAULT_QUALITY, it)
                }
            }
            if (isSuccess.isSuccess) {
                file.absolutePath
            } else ""
        }
    }

    /**
     * Forwards every result to myOnActivityResult; the lines after that only log.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i(TAG, "onActivityResult: 我进来了几次"+mUniSDKInstance)
        myOnActivityResult(requestCode, resultCode, data)
        Log.i(TAG, "onActivityResult   >>>>>  editorContext >>>>>>>: $editorContext")
        Log.i(TAG, "onActivityResult: >>>>startPreviewActivity: >>>>>>>>>>>222222输出"+ (if (::mSelectedMusicInfoList.isInitialized) mSelectedMusicInfoList else null))
    }

    fun myOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null Intent ends handling for every request code, so a screen that returns no data
        // never answers its callback.
        if (null == data){
            return
        }
        // Results for CKEDITOR_ACTIVITY and PREVIEW_ACTIVITY are only read on RESULT_OK. A non-empty
        // "extra_compile_video_path" wins over clickType; otherwise "直播" sends "zb", and "剪同款"
        // reads its path from "OutputVideoPath" instead.
        if (requestCode == ActivityRequestCode.CKEDITOR_ACTIVITY || requestCode == ActivityRequestCode.PREVIEW_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK ) {
                var params = JSONObject()
                // Missing extras become empty strings, so the branch tests below need no null
                // checks.
                val compileVideoPath = data.getStringExtra("extra_compile_video_path")?: ""
                val compileMusicName = data.getStringExtra("music_name")?: ""
                val clickType = data.getStringExtra("clickType")?: ""
                LogKit.d(TAG, "compile video path: $compileVideoPath")
                if (compileVideoPath.isNotEmpty()) {
                    params.put("editCompileVideoPath",compileVideoPath)
                    params.put("editMusicName",compileMusicName)
                    LogKit.d(TAG, "params>>>>$params")
                    Log.i(TAG, "startEditor: 2222>>>>>>>>>>>>mCallback>>>>"+mCallback)
                    mCallback?.invokeAndKeepAlive(params)
                    // 通知系统相册更新视频
                    val intentU = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                        val uri = Uri.fromFile(File(compileVideoPath))
                        this.data = uri
                    }
                    (mUniSDKInstance!!.context as Activity).sendBroadcast(intentU)
                }else if (clickType == "直播"){
                    Log.i(TAG, "myOnActivityResult: 直播OK啦")
                    // Sends a plain string instead of a JSON object, so JS code on this callback
                    // must handle both shapes.
                    mCallback?.invokeAndKeepAlive("zb")
                }else if (clickType == "剪同款"){
                    val compileVideoPath2 = data.getStringExtra("OutputVideoPath")?: ""
                    LogKit.d(TAG, "compile video path: $compileVideoPath2")
                    // With an empty OutputVideoPath, no scan is broadcast and no reply is sent.
                    if (compileVideoPath2.isNullOrEmpty().not()) {
                        // 通知系统相册更新视频
                        val intentU = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                            val uri = Uri.fromFile(File(compileVideoPath2))
                            this.data = uri
                        }
                        (mUniSDKInstance!!.context as Activity).sendBroadcast(intentU)
                        params.put("editCompileVideoPath",compileVideoPath2)
                        params.put("editMusicName", "")
                        LogKit.d(TAG, "params>>>>$params")
                        mCallback?.invokeAndKeepAlive(params)
                    }
                }
            }
        }else if (requestCode == 3011) {
            var imgPath:String  = data!!.getStringExtra("path")?:""
            Log.i(TAG, "myOnActivityResult: 我是新封面>>"+imgPath)
            mVideoCoverCallback?.invokeAndKeepAlive(imgPath)
        }else if(requestCode == JTKrequestCode){
            if (resultCode == Activity.RESULT_OK ){
                val outputFilePath = data.getStringExtra("OutputVideoPath") ?: ""
                LogKit.d(TAG, "compile video path: $outputFilePath")
                if (outputFilePath.isNotEmpty()) {
                    val intentU = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                        val uri = Uri.fromFile(File(outputFilePath))
                        this.data = uri
                    }
                    (mUniSDKInstance!!.context as Activity).sendBroadcast(intentU)

                    var params = JSONObject()
                    params.put("editCompileVideoPath",outputFilePath)
                    params.put("editMusicName", "")
                    LogKit.d(TAG, "params>>>>$params")
                    mCallback?.invokeAndKeepAlive(params)
                }
            }
        }
    }

    /**
     * Shown when the license check fails; no action is passed to it, so the gated launch does not
     * continue.
     */
    private fun showAuthDialog() {
        CKCommonDialog.Builder(mUniSDKInstance!!.context as Activity)
            .setTitle(R.string.ck_notice)
            .setContent(R.string.ck_tips_license_expired)
            .setCancelButton(R.string.ck_cancel)
            .setConfirmButton(R.string.ck_confirm)
            .show()
    }

    /**
     * Accepts a null action, in which case a valid license does nothing and an invalid one still
     * shows the dialog.
     */
    fun checkAuth(authAction: (() -> Unit)?) {
        if (VEInit.checkAuth()) {
            authAction?.invoke()
        } else {
            showAuthDialog()
        }
    }

    /**
     * The copy callback runs the action only on error code 0 and dismisses the dialog in both
     * cases; any other code shows a toast and drops the action.
     */
    private fun checkResourceReady(action: () -> Unit) {
        if (UserData.isResReady) {
            action.invoke()
        } else {
            loadingDialog.show()
            ResInitHelper.copyResourceToLocal { errorCode, errorMessage ->
                if (errorCode == 0) {
                    action.invoke()
                } else {
                    Toast.makeText(mUniSDKInstance!!.context as Activity, "resource copy failed", Toast.LENGTH_SHORT).show()
                }
                loadingDialog.dismiss()
            }
        }
    }

    //权限校验

    private val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Checks all four permissions together. If any is missing, all four are requested again, and
     * the action runs only when every one is granted; otherwise a toast names the denied groups.
     */
    private fun checkPermissions(action: () -> Unit) {
        if (PermissionUtil.hasPermission(mUniSDKInstance!!.context as Activity, permissions)) {
            action.invoke()
        } else {
            RequestPermissionBuilder(
                mUniSDKInstance!!.context as FragmentActivity,
                permissions.toList()
            )
                .callback { isAllGranted, grantedList, deniedList ->
                    if (isAllGranted) {
                        action.invoke()
                    } else {
                        CKOneToast.show(mUniSDKInstance!!.context as Activity, getPermissionDeniedTips(deniedList))
                    }
                }
                .request()
        }
    }

    /**
     * Chooses the Chinese text only when the default locale language is exactly zh; every other
     * language gets English.
     */
    private fun getPermissionDeniedTips(deniedList: List<String>): String {
        return if (TextUtils.equals(Locale.getDefault().language, "zh")) {
            getPermissionDeniedZhTips(deniedList)
        } else {
            getPermissionDeniedEnTips(deniedList)
        }
    }

    /**
     * Builds one sentence from the denied list, and both storage permissions share one label, so
     * denying both adds it once. Example: denied CAMERA and WRITE_EXTERNAL_STORAGE gives
     * 您的【相机】【读写】权限尚未开启，请前往【设置】开启允许.
     */
    private fun getPermissionDeniedZhTips(deniedList: List<String>): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("您的")
        if (deniedList.contains(Manifest.permission.CAMERA)) {
            stringBuilder.append("【相机】")
        }
        if (deniedList.contains(Manifest.permission.RECORD_AUDIO)) {
            stringBuilder.append("【麦克风】")
        }
        if (deniedList.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || deniedList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            stringBuilder.append("【读写】")
        }
        stringBuilder.append("权限尚未开启，请前往【设置】开启允许")
        return stringBuilder.toString()
    }

    /**
     * Same pattern in English. The labels carry their own spaces, so a denied CAMERA alone gives
     * "Your [Camera] permission has not been enabled, please go to [Settings] to enable it".
     */
    private fun getPermissionDeniedEnTips(deniedList: List<String>): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("Your")
        if (deniedList.contains(Manifest.permission.CAMERA)) {
            stringBuilder.append(" [Camera] ")
        }
        if (deniedList.contains(Manifest.permission.RECORD_AUDIO)) {
            stringBuilder.append(" [RECORD_AUDIO] ")
        }
        if (deniedList.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || deniedList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            stringBuilder.append(" [Read and Write] ")
        }
        stringBuilder.append("permission has not been enabled, please go to [Settings] to enable it")
        return stringBuilder.toString()
    }

}
