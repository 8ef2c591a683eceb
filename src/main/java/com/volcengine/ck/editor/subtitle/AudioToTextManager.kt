/*
 * Turns the editing project's audible speech into timed subtitle sentences in three suspended
 * steps run from one main-thread coroutine: extractAudio mixes the chosen slots into one AAC file
 * in an "extract" folder, submitAudio uploads that file to the recognition service, and query
 * fetches the sentences by the returned id. The steps share the RecognizeResult instance and the
 * TempEditorManager singleton, so initPlayer must run before tracks are added and compiled. Each
 * step reports failure through its return value rather than by throwing, and recognize turns every
 * outcome into a state pushed to the listener.
 */
package com.volcengine.ck.editor.subtitle

import android.content.Context
import android.view.SurfaceView
import com.bytedance.ies.nle.editor_jni.NLECompileListenerWrapper
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.google.gson.Gson
import com.ss.android.dalrivio.VEUtils
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.model.QueryResponse
import com.ss.ugc.android.editor.base.network.FileInfo
import com.ss.ugc.android.editor.base.network.RequestInfo
import com.ss.ugc.android.editor.base.network.RequestType
import com.ss.ugc.android.editor.base.network.ResponseInfo
import com.ss.ugc.android.editor.components.base.utils.EditorCoroutineScope
import com.ss.ugc.android.editor.components.recognize.RecognizeConstant
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.getVETrackType
import com.ss.ugc.android.editor.core.volume
import com.ss.ugc.android.editor.core.utils.DLog
import com.volcengine.ck.editor.subtitle.bean.SubmitResponse
import com.volcengine.ck.editor.subtitle.bean.SubmitResult
import com.volcengine.ck.editor.subtitle.view.RecognizeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * This class encapsulates the audio extraction and audio-text conversion.
 */
class AudioToTextManager {

    /**
     * Owns every coroutine started by recognize; recycle closes it, so no recognition may be
     * started afterwards.
     */
    private val scope = EditorCoroutineScope()

    /**
     * Replaced on each accepted recognize call and cleared by resetState, so callbacks from an
     * earlier run go to whichever listener is current.
     */
    private var audioRecognizeListener: AudioRecognizeListener? = null

    /**
     * One shared object mutated across runs; listeners receive the same instance each time, so
     * holding it shows later states too.
     */
    private val recognizeResult = RecognizeResult()

    /**
     * The listener is called back on the main thread.
     */
    fun recognize(type: RecognizeType, language: RecognizeLanguage = RecognizeLanguage.CHINESE, context: IEditorContext, listener: AudioRecognizeListener) {
        // A second call while a run is in flight is dropped without calling its listener.
        if (recognizeResult.state == RecognizeState.PROGRESSING) {
            return
        }
        audioRecognizeListener = listener
        recognizeResult.state = RecognizeState.PROGRESSING

        // Work runs on the main thread; each network or file step switches to IO itself, so
        // callbacks stay on the main thread.
        scope.launch(Dispatchers.Main) {

            // First callback reports the PROGRESSING state before any work starts.
            audioRecognizeListener?.callback(recognizeResult)
            // The cache directory is both where extraction writes and where submitAudio later
            // looks for output.aac, so the two paths must stay in step.
            val cacheDir = EditorSDK.instance.context!!.cacheDir
            // A failed extraction, including a project with no audible slot or too short an end
            // time, ends the run as FAILED.
            val response = extractAudio(context, cacheDir, type)

            if (!response.isOK()) {
                recognizeResult.state = RecognizeState.FAILED
                audioRecognizeListener?.callback(recognizeResult)
                return@launch
            }

            if (response.data.path.isEmpty()) {
                recognizeResult.state = RecognizeState.NO_AUDIO
                audioRecognizeListener?.callback(recognizeResult)
                return@launch
            }

            val nleModel = context.getNLEModel()

            // Uploads the mixed file; a state other than 0 means the network call, the parsing or
            // the service code rejected it.
            val submitResult = submitAudio(nleModel, language)
            if (submitResult.state != 0) {
                recognizeResult.state = RecognizeState.FAILED
                audioRecognizeListener?.callback(recognizeResult)
                return@launch
            }

            // The service id returned on submit is the only key needed to fetch the results.
            val id = submitResult.id

            // A null response covers a thrown network error, a non-success reply, an absent body
            // and unparseable JSON alike.
            val queryResponse = query(id)
            if (queryResponse == null) {
                recognizeResult.state = RecognizeState.FAILED
                audioRecognizeListener?.callback(recognizeResult)
                return@launch
            }
            val sentenceList = queryResponse.data

            // State becomes SUCCEED once query returns a response. Its data may still be null, so
            // listeners must handle that.
            recognizeResult.state = RecognizeState.SUCCEED
            recognizeResult.sentenceList = sentenceList

            audioRecognizeListener?.callback(recognizeResult)
        }
    }

    /**
     * Sends extract/output.aac under the cache directory as a file upload and returns
     * SubmitResult(0, id) only when the JSON reply carries code "0"; every other outcome returns
     * the preset SubmitResult(1, "0").
     */
    private suspend fun submitAudio(model: NLEModel, language: RecognizeLanguage): SubmitResult {
        return withContext(Dispatchers.IO) {
            val context = EditorSDK.instance.context!!
            // Rebuilt from the cache directory rather than taken from extractAudio's response, so
            // it matches only because recognize passes cacheDir as the workspace root.
            val rootDir = context.cacheDir.absolutePath + File.separator + "extract"
            val file = File(rootDir, "output.aac")

            val requestInfo = RequestInfo(RecognizeConstant.submitUrl)
            requestInfo.requestType = RequestType.FILE
            requestInfo.fileList.add(FileInfo("audio/x-aac", file.absolutePath))

            val map = requestInfo.queryMap
            map["appid"] = RecognizeConstant.aid

            // Any language other than CHINESE is sent as English.
            map["language"] = if (language == RecognizeLanguage.CHINESE) "zh-CN" else "en-US"
            map["caption_type"] = "auto_route"
            map["use_itn"] = "True"
            map["dirt_filter"] = "True"
            map["use_capitalize"] = "True"
            map["max_lines"] = "1"
            // A portrait canvas (ratio below 1, e.g. 9:16 ≈ 0.56) asks for 10 per line, a
            // landscape or square one for 18.
            map["words_per_line"] = if (model.canvasRatio < 1) "10" else "18"
            map["use_punc"] = "True"

            val headerMap = requestInfo.headerMap
            headerMap["Authorization"] = "Bearer;${RecognizeConstant.token}"
            headerMap["content-type"] = "audio/m4a"

            // Preset failure result, returned unchanged on every path that does not reach a "0"
            // code.
            var submitResult = SubmitResult(1, "0")

            var info: ResponseInfo? = null

            // A thrown exception ends the step at once with the failure result.
            info = try {
                EditorSDK.instance.netWorker().execute(requestInfo)
            } catch (e: Exception) {
                return@withContext submitResult
            }

            if (info != null && info.isSuccess) {
                val inputStream = info.inputStream
                if (inputStream != null) {
                    val gson = Gson()
                    val streamReader = BufferedReader(InputStreamReader(inputStream))
                    var inputAsString = ""

                    // Lines are concatenated without separators; a read error leaves whatever text
                    // was gathered before it unused, since inputAsString stays empty.
                    try {
                        val builder = StringBuilder()
                        var inputStr: String?
                        while (streamReader.readLine().also { inputStr = it } != null) {
                            builder.append(inputStr)
                        }
                        inputAsString = builder.toString()

                    } catch (e: Exception) {
                    } finally {
                        streamReader.close()
                    }

                    // Stays null if the body is empty or not valid JSON, which falls through to
                    // the failure result.
                    var submitResponse: SubmitResponse? = null

                    try {
                        submitResponse = gson.fromJson(inputAsString, SubmitResponse::class.java)
                    } catch (e: Exception) {
                        DLog.e("MuseResourceProvider", "gsonConvert inputAsString:$inputAsString", e)
                    }

                    if (submitResponse != null) {
                        // The service signals acceptance with the string "0", not a number.
                        if (submitResponse.code == "0") {
                            submitResult = SubmitResult(0, submitResponse.id)
                        }
                    }
                }
            }

            submitResult
        }
    }

    /**
     * Fetches the recognized sentences for a submit id; it returns null on any network, status or
     * parsing failure and makes a single request without polling.
     */
    private suspend fun query(id: String): QueryResponse? {
        return withContext(Dispatchers.IO) {
            val requestInfo = RequestInfo(RecognizeConstant.queryUrl)
            requestInfo.requestType = RequestType.GET

            val queryMap = requestInfo.queryMap
            queryMap["id"] = id
            queryMap["appid"] = RecognizeConstant.aid

            val headerMap = requestInfo.headerMap
            headerMap["content-type"] = "audio/m4a"
            headerMap["Authorization"] = "Bearer;${RecognizeConstant.token}"

            var info: ResponseInfo? = null

            // Returning null here lets recognize treat a thrown request like any other failure.
            info = try {
                EditorSDK.instance.netWorker().execute(requestInfo)
            } catch (e: Exception) {
                return@withContext null
            }

            // Remains null unless the reply succeeds, has a body and parses as a QueryResponse.
            var queryResponse: QueryResponse? = null
            if (info != null && info.isSuccess) {
                val inputStream = info.inputStream

                if (inputStream != null) {
                    val gson = Gson()
                    val streamReader = BufferedReader(InputStreamReader(inputStream))
                    var inputAsString = ""

                    try {
                        val builder = StringBuilder()
                        var inputStr: String?
                        while (streamReader.readLine().also { inputStr = it } != null) {
                            builder.append(inputStr)
                        }
                        inputAsString = builder.toString()

                    } catch (e: Exception) {
                    } finally {
                        streamReader.close()
                    }

                    try {
                        // Gson can return null for an empty string, which recognize also treats as
                        // failure.
                        queryResponse = gson.fromJson(inputAsString, QueryResponse::class.java)
                    } catch (e: Exception) {
                        DLog.e("MuseResourceProvider", "gsonConvert inputAsString:$inputAsString", e)
                    }
                }
            }
            queryResponse
        }
    }

    /**
     * Selects slots by type, mixes their audio through TempEditorManager and returns the output
     * path wrapped in Response.ok; every rejection returns Response.error with the reason in
     * data.error.
     */
    suspend fun extractAudio(context: IEditorContext, workspaceRoot: File, type: RecognizeType): Response<CompileResult> {
        return withContext(Dispatchers.IO) {
            // Player setup must finish on the main thread before any track is added below.
            withContext(Dispatchers.Main) {
                // The player is initialized on the main thread
                initPlayer(EditorSDK.instance.context!!, workspaceRoot.absolutePath, context)
            }
            val nleModel = context.getNLEModel()
            // A model without tracks ends the step before any file work.
            val tracks = nleModel.tracks ?: return@withContext Response.error(CompileResult("", "project info is null"))


            val segList = mutableListOf<NLETrackSlot>()
            // TYPE_ALL is the union of the TYPE_RECORD and TYPE_VIDEO selections: recorded slots
            // from non-main audio tracks plus every slot of unmuted video tracks.
            when (type) {
                RecognizeType.TYPE_ALL -> {
                    tracks.filter {
                        !it.mainTrack && it.getVETrackType() == "audio"
                    }.forEach {
                        it.sortedSlots.forEach { slot ->
                            if (slot.mainSegment.resource.resourceType == NLEResType.RECORD) {
                                segList.add(slot)
                            }
                        }
                    }
                    tracks.filter {
                        it.volume > 0f && it.trackType == NLETrackType.VIDEO
                    }.forEach {
                        segList.addAll(it.slots)
                    }
                }
                RecognizeType.TYPE_RECORD -> {
                    tracks.filter {
                        !it.mainTrack && it.getVETrackType() == "audio"
                    }.forEach {
                        it.sortedSlots.forEach { slot ->
                            if (slot.mainSegment.resource.resourceType == NLEResType.RECORD) {
                                segList.add(slot)
                            }
                        }
                    }
                }
                RecognizeType.TYPE_VIDEO -> {
                    tracks.filter {
                        it.volume > 0f && it.trackType == NLETrackType.VIDEO
                    }.forEach {
                        segList.addAll(it.slots)
                    }
                }
            }
            // Sorting by start time makes the last element below the latest-starting slot, whose
            // end the length check reads.
            segList.sortWith { lhs, rhs -> lhs.startTime.compareTo(rhs.startTime) }
            // Slots whose own segment is muted are skipped even when their track is audible.
            val audioEnableSegList = segList.filter {
                it.mainSegment.volume > 0f
            }

            // Distinguishes "slots exist but all are muted" from the empty case, which the next
            // check rejects as "fail".
            if (segList.isNotEmpty() && audioEnableSegList.isEmpty()) {
                return@withContext Response.error(CompileResult("", "recogize slots is empty"))
            }

            // An empty list counts as end time 0 and fails; so does a last slot ending at, say,
            // 800, while one ending at 1500 passes.
            if ((audioEnableSegList.lastOrNull()?.endTime ?: 0) <= 1000) {
                return@withContext Response.error(CompileResult("", "fail"))
            }
            val rootDir = workspaceRoot.absolutePath + File.separator + "extract"
            val rootDirFile = File(rootDir)
            // Clearing the folder keeps per-index audio and outputs from an earlier run out of
            // this mix.
            if (rootDirFile.exists()) {
                rootDirFile.deleteRecursively()
            }
            rootDirFile.mkdirs()

            // The list index names both the per-slot subfolder and the track id, so ids are unique
            // within one run.
            for ((index, slot) in audioEnableSegList.withIndex()) {
                val audioPath: String? = when (slot.mainSegment.type) {
                    NLEResType.VIDEO -> {
                        // Video slots get their best audio stream written into their own numbered
                        // folder.
                        val audioRootDir = File("$rootDir${File.separator}$index")
                        if (!audioRootDir.exists()) {
                            audioRootDir.mkdir()
                        }
                        val audioPath = VEUtils.getFileBestStreamAudio(
                            slot.mainSegment.resource.resourceFile,
                            audioRootDir.absolutePath + File.separator + "audio_" + index
                        )
                        audioPath
                    }
                    NLEResType.AUDIO, NLEResType.RECORD -> {
                        slot.mainSegment.resource.resourceFile
                    }
                    else -> {
                        null
                    }

                }
                // Slots whose audio could not be produced or whose file is missing are skipped
                // silently, leaving a gap in the mix.
                if (audioPath == null || !File(audioPath).exists()) {
                    continue
                }
                // Both branches copy the slot's timeline range and the segment's clip range, so
                // the mix keeps each sound at its project position.
                when (slot.mainSegment.type) {
                    NLEResType.AUDIO, NLEResType.RECORD -> {
                        val audioSegment = NLESegmentAudio.dynamicCast(slot.mainSegment)
                        TempEditorManager.getInstance().addAudioTrack(index.toString(), audioPath, 0, slot.startTime, slot.endTime, audioSegment.timeClipStart, audioSegment.timeClipEnd)
                    }
                    NLEResType.VIDEO -> {
                        val videoSegment = NLESegmentVideo.dynamicCast(slot.mainSegment)
                        TempEditorManager.getInstance().addAudioTrack(index.toString(), audioPath, 0, slot.startTime, slot.endTime, videoSegment.timeClipStart, videoSegment.timeClipEnd)
                    }
                    else -> {}
                }
            }

            // Only the AAC path matters to callers; the MP4 the compiler also writes is deleted by
            // compileAudio.
            val output = "$rootDir/output.aac"
            val outputMP4 = "$rootDir/noUsed.mp4"

            // Suspends until the compile listener reports done or error.
            val compileResult = compileAudio(TempEditorManager.getInstance(), outputMP4, output)
            // An empty path is how compileAudio signals failure, with its message carried as the
            // error.
            if (compileResult.first.isEmpty()) {
                return@withContext Response.error(CompileResult(compileResult.first, compileResult.second))
            }

            Response.ok(CompileResult(compileResult.first, compileResult.second))
        }
    }

    /**
     * Path of the mixed audio, empty when none, and a text reason or "success".
     */
    data class CompileResult(val path: String = "", val error: String = "")

    /**
     * Bridges the callback-based compile into a suspend call, resuming once with (audio path,
     * "success") or ("", error message).
     */
    internal suspend fun compileAudio(manager: TempEditorManager, outNoUseMp4Path: String, outWavPath: String): Pair<String, String> {
        return suspendCoroutine { cont ->
            manager.compile(outNoUseMp4Path, outWavPath, object : NLECompileListenerWrapper() {

                // A null message becomes the text "null" through the string template.
                override fun onCompileError(error: Int, ext: Int, f: Float, msg: String?) {

                    val outputFile = File(outNoUseMp4Path)
                    if (outputFile.exists()) {
                        outputFile.delete()
                    }
                    cont.resume(Pair("", "$msg"))
                }

                override fun onCompileDone() {
                    val outputFile = File(outNoUseMp4Path)
                    if (outputFile.exists()) {
                        outputFile.delete()
                    }
                    // The throwaway MP4 is removed on both outcomes before resuming.
                    cont.resume(Pair(outWavPath, "success"))
                }

                override fun onCompileProgress(progress: Float) {

                }
            })
        }
    }

    /**
     * Gives the shared TempEditorManager a fresh off-screen SurfaceView; it must run on the main
     * thread, as extractAudio ensures.
     */
    internal fun initPlayer(context: Context, path: String, editContext: IEditorContext) {
        TempEditorManager.getInstance().initPLayer(context, path, SurfaceView(context), editContext)
    }

    /**
     * Setting FAILED rather than PROGRESSING lets the next recognize call proceed even if a run is
     * still in flight.
     */
    fun resetState() {
        audioRecognizeListener = null
        recognizeResult.state = RecognizeState.FAILED
    }

    /**
     * After this call the scope cannot start new work.
     */
    fun recycle() {
        scope.close()
    }

    /**
     * Result of a step: [CODE_OK] on success, [CODE_ERR] on failure, with the reason in [message].
     */
    class Response<T> private constructor(val data: T) {
        /**
         * Defaults to CODE_OK until the public constructor sets it; only the companion builders
         * reach that constructor from outside.
         */
        var code: Int = 0
        var message: String = ""

        constructor(code: Int, message: String, result: T) : this(result) {
            this.code = code
            this.message = message
        }

        /**
         * Success depends only on the code; data is set in both cases.
         */
        fun isOK(): Boolean = code == CODE_OK

        companion object {
            const val CODE_ERR = -1
            const val CODE_OK = 0

            fun <T> ok(result: T, message: String = "ok"): Response<T> {
                return Response(CODE_OK, message, result)
            }

            /**
             * Callers put the reason in the result object, so the message stays at "fail" in this
             * class's uses.
             */
            fun <T> error(result: T, message: String = "fail"): Response<T> {
                return Response(CODE_ERR, message, result)
            }
        }
    }
}
