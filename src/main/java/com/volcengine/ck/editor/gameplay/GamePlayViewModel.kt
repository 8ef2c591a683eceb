/*
 * Adds two per-slot video effects to the editor model and can undo them: a 3D effect produced by a
 * native processor, and a "silky speed" effect made by re-encoding the clip with a curve speed and
 * frame filling. Before a slot's content is replaced, a copy of the original slot is parked on a
 * hidden shadow track. The "origin_slot" extra links the two slots both ways, and
 * "processor_game_play_type" on the edited slot records which effect it carries. applyGamePlay
 * starts either path, and each path publishes Loading, then Success or Failed, on
 * processResultLiveData. resetGamePlay, onSlotSplit and tryClearGamePlay all rely on that extra
 * and the shadow track to restore, duplicate or discard the parked original.
 */
package com.volcengine.ck.editor.gameplay

import android.app.Application
import android.view.SurfaceView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.ies.mediaprocessors.delegates.ThreadDelegate
import com.bytedance.ies.nle.editor_jni.BizDelegateMap
import com.bytedance.ies.nle.editor_jni.DataType
import com.bytedance.ies.nle.editor_jni.IOData
import com.bytedance.ies.nle.editor_jni.IProcessor
import com.bytedance.ies.nle.editor_jni.INLEListenerCompile
import com.bytedance.ies.nle.editor_jni.LogLevel
import com.bytedance.ies.nle.editor_jni.MediaGamePlayType
import com.bytedance.ies.nle.editor_jni.NLEAutoFillAlgType
import com.bytedance.ies.nle.editor_jni.NLEAutoFillFrame
import com.bytedance.ies.nle.editor_jni.NLECurveActionBeam
import com.bytedance.ies.nle.editor_jni.NLECurveSpeedType
import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLELogger
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLEPoint
import com.bytedance.ies.nle.editor_jni.NLEProcessor
import com.bytedance.ies.nle.editor_jni.NLEProcessorCallback
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentAutoFillFrame
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.bytedance.ies.nle.editor_jni.NLEVideoEncodeSettings
import com.bytedance.ies.nle.editor_jni.PairIntInt
import com.bytedance.ies.nle.editor_jni.ProcessorGeneratorCallBack
import com.bytedance.ies.nle.editor_jni.ProcessorData
import com.bytedance.ies.nle.editor_jni.SDKConfig
import com.bytedance.ies.nle.editor_jni.ThreeDVideoProcessor
import com.bytedance.ies.nle.editor_jni.UnorderedMapStrStr
import com.bytedance.ies.nle.editor_jni.VecNLEPointSPtr
import com.bytedance.ies.nle.editor_jni.VecString
import com.bytedance.ies.nle.mediapublic.nlesession.NLEMediaSessionPublic
import com.bytedance.ies.nle.mediapublic.util.millisToMicros
import com.ss.ugc.android.editor.base.monitior.ReportUtils
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.resource.ResourceType.GamePlayType
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.bottom.viewmodel.CutViewModel
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.components.base.data.LoadingState
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.fileInfo
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.handler.IAiMattingNLEHandler
import com.ss.ugc.android.editor.core.handler.IReverseListener
import com.ss.ugc.android.editor.core.event.SelectSlotEvent
import com.ss.ugc.android.editor.core.setVETrackType
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.core.utils.Toaster
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.android.dalrivio.VEEditor
import com.volcengine.ck.editor.gameplay.processor.CKProcessorAppConfig
import com.volcengine.ck.editor.gameplay.processor.CKProcessorFileDelegate
import com.volcengine.ck.editor.gameplay.processor.CKProcessorNetworkDelegate
import com.volcengine.ck.editor.gameplay.processor.NLEProcessorException
import com.volcengine.ck.logkit.LogKit
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * One instance is shared per activity through get(). The native processor built in init lives
 * until onCleared deletes it.
 */
class GamePlayViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    /**
     * Built once in init from the fully configured SDKConfig. It runs the 3D effect, merges
     * per-slot processor data and deletes it again.
     */
    private val nleProcess: NLEProcessor
    /**
     * Used only by reversePlaySlot, to undo reverse playback before silky speed is applied.
     */
    private val cutViewModel: CutViewModel by lazy {
        CutViewModel.get(activity)
    }

    /**
     * Set to Loading when an apply starts, then to Success with the edited slot or to Failed;
     * cancelSilkySpeed also posts Failed, carrying a CancellationException.
     */
    internal val processResultLiveData = MutableLiveData<LoadingState<NLETrackSlot>>()

    /**
     * Keeps a strong reference to the callback handed to nleProcess.run; each 3D apply replaces
     * it.
     */
    private var processorCallback: NLEProcessorCallback? = null

    /**
     * Holds strong references to the delegates and the SDKConfig handed to native code in init, so
     * they stay reachable for as long as the view model does.
     */
    private val jniObjectRefList = arrayListOf<Any>()

    /**
     * Factory registered with nleProcess for the 3D processor type, kept in a field so it stays
     * reachable like the objects in jniObjectRefList.
     */
    private var processorGenCallbackRef: ProcessorGeneratorCallBack

    /**
     * Root folder under the app's files directory for the compile session cache and the
     * silky_speed_cache outputs.
     */
    private val cachePath = nleEditorContext.activity.filesDir.absolutePath + "/game_play"

    /**
     * Type chosen by the most recent applyGamePlay call, UNKNOWN included; only cancel reads it,
     * and nothing here clears it.
     */
    private var curProcessGameType: GamePlayType? = null

    /**
     * Cached result of the last shadow-track lookup; it stays null until getShadowTrack or
     * getOrCreateShadowTrack runs, and findOriginSlot refreshes it before the reset paths use it.
     */
    private var processorShadowTrack: NLETrack? = null

    companion object {

        const val TAG = "PlayStyle"

        private const val AI_SERVICE_HOST = "https://console.volcengine.com/api"
        private const val AI_SERVICE_PATH = "/muse/toolbox/api/v1/processor"
        /**
         * Scheme given to ProcessorData when getProcessorString builds a slot's processor URI.
         */
        private const val PROCESSOR_SCHEME = "processor://threeDVideo"


        /**
         * Scoped to the activity through EditViewModelFactory, so every caller for one activity
         * shares the same processor, shadow-track cache and LiveData.
         */
        fun get(activity: FragmentActivity): GamePlayViewModel {
            return EditViewModelFactory.viewModelProvider(activity).get(GamePlayViewModel::class.java)
        }

        /**
         * 获取是否应用了游戏玩法
         */
        fun getApplyGamePlayType(selectedSlot: NLETrackSlot): GamePlayType? {

            // An empty or missing extra returns null, meaning no effect is applied. A stored name
            // that is not an enum constant is logged and becomes UNKNOWN instead of throwing; for
            // example, the stored "_3D" maps back to GamePlayType._3D.
            val typeName = selectedSlot.getExtra("processor_game_play_type")
            if (typeName.isNullOrEmpty()) return null
            return try {
                GamePlayType.valueOf(typeName)
            }catch (e:Exception){
                DLog.e(TAG, "no support type:$typeName",e)
                GamePlayType.UNKNOWN
            }
        }

    }

    init {
        // The native library is loaded before any of the JNI wrapper objects below are
        // constructed.
        System.loadLibrary("NLEProcessorJni")
        val sdkConfig = SDKConfig()
        val cKProcessorFileDelegate = CKProcessorFileDelegate(getApplication<Application>())
        jniObjectRefList.add(cKProcessorFileDelegate)
        sdkConfig.fileDelegate = cKProcessorFileDelegate

        val processorNetworkDelegate = CKProcessorNetworkDelegate(getApplication<Application>())
        jniObjectRefList.add(processorNetworkDelegate)
        sdkConfig.setNetworkDelegate(processorNetworkDelegate)

        val threadDelegate = ThreadDelegate()
        jniObjectRefList.add(threadDelegate)
        sdkConfig.setThreadDelegate(threadDelegate)

        val cKProcessorAppConfig = CKProcessorAppConfig(getApplication<Application>())
        jniObjectRefList.add(cKProcessorAppConfig)
        sdkConfig.setAppConfig(cKProcessorAppConfig)

        // The shared NLE logger is set to debug level and passed into the same config.
        NLELogger.obtain().let {
            it.setLogLevel(LogLevel.LEVEL_DEBUG)
            sdkConfig.setLogger(it)
        }
        jniObjectRefList.add(sdkConfig)

        // Created only after every delegate and the logger have been set on sdkConfig.
        nleProcess = NLEProcessor(sdkConfig)

        // Builds a new ThreeDVideoProcessor for each call, passing through the config, uri and
        // delegate map it is given.
        processorGenCallbackRef = object : ProcessorGeneratorCallBack() {
            override fun generate(
                sdkConfig: SDKConfig,
                uri: String,
                bizDelegate: BizDelegateMap
            ): IProcessor {
                val iProcessor =
                    ThreeDVideoProcessor(sdkConfig, uri, bizDelegate)
                return iProcessor
            }
        }

        // Registers the factory with nleProcess under ThreeDVideoProcessor.type().
        nleProcess.registerProcessor(ThreeDVideoProcessor.type(), processorGenCallbackRef)

        // Only logs the problem; construction goes on without the algorithm service.
        if (CKServiceProvider.algorithmsService == null) {
            DLog.e("AlgorithmsService is not find , the game play may not working")
        }
    }

    /**
     * Scratch model reused by every silky-speed compile; applySilkySpeed clears its tracks before
     * each use.
     */
    internal val compileModel: NLEModel by lazy {
        NLEModel()
    }

    /**
     * Editor that commits compileModel before the compile session reads it.
     */
    internal val nleEditor: NLEEditor by lazy {
        NLEEditor()
    }

    /**
     * Created on the first silky-speed compile with no surface, because it is used only to export;
     * its cache lives under cachePath.
     */
    internal val compileNLESession: NLEMediaSessionPublic by lazy {
        NLEMediaSessionPublic.create(cachePath, null as SurfaceView?, nleEditor)
    }

    fun getSelectSlot() = nleEditorContext.selectedTrackSlot

    /**
     * 应用游戏玩法
     */
    fun applyGamePlay(
        selectedSlot: NLETrackSlot,
        item: ResourceItem

    ) {
        val type = kotlin.runCatching {
            // item.gamePlayType is used as an ordinal into GamePlayType.values(). An index outside
            // the array throws inside runCatching and becomes UNKNOWN.
            GamePlayType.values()[item.gamePlayType]
        }.getOrNull()  ?:  GamePlayType.UNKNOWN
        // Returns without doing work or sending a report when the slot already carries this type.
        // That includes UNKNOWN meeting a slot whose stored name is unrecognised.
        if (getApplyGamePlayType(selectedSlot) == type) {
            //already apply.
            return
        }
        // Recorded before dispatch so cancel knows which task to stop.
        this.curProcessGameType = type
        // Only _3D and SILKY_SPEED start work. Both apply functions return once their asynchronous
        // work has started, so the report below is sent before the outcome is known.
        val material = when (type) {
            GamePlayType._3D -> {
                apply3dPlayStyle(selectedSlot)
                getApplication<Application>().getString(R.string.ck_game_3d)
            }

            GamePlayType.SILKY_SPEED ->{
                applySilkySpeed(selectedSlot)
                getApplication<Application>().getString(R.string.ck_game_silky_speed)
            }

            else -> {
                "UNKNOWN"
            }
        }
        // The material label chosen above is the only value in the report that varies.
        ReportUtils.doReport(
            "edit_tools_click", mapOf(
                "level_1_tools" to "edit",
                "level_2_tools" to "fun",
                "material_name" to material
            )
        )

    }

    fun resetGamePlay(selectedSlot: NLETrackSlot){
        // Dispatches on the type stored on the slot, and done() is called in every case, including
        // when no effect was applied.
        val type = getApplyGamePlayType(selectedSlot)

        when(type){
            GamePlayType._3D -> {
                reset3dGamePlay(selectedSlot)
            }
            GamePlayType.SILKY_SPEED -> {
                resetSilkySpeed(selectedSlot)
            }
            else -> {
                //do nothing
            }
        }
        nleEditorContext.done()
    }


    /**
     * 当切割时，更新渲染过的字段
     */
    fun onSlotSplit(newSlot: NLETrackSlot) {

        // A piece produced by a split that still carries the type extra gets its own clone of the
        // parked original, and saveOriginSlot rewrites the links so that each piece points at a
        // separate copy.
        if (newSlot.hasExtra("processor_game_play_type").not()) return
        val playType = getApplyGamePlayType(newSlot) ?: return
        when (playType) {
            GamePlayType._3D -> {
                // The lookup follows the "origin_slot" extra that the new piece still holds.
                val originSlot = findOriginSlot(newSlot)
                if (originSlot == null) {
                    DLog.w(TAG, "origin slot not find : newSlot：$newSlot")
                    return
                }
                val newOriginSlot = NLETrackSlot()
                originSlot.cloneToNode(newOriginSlot, true)
                saveOriginSlot(newOriginSlot, newSlot)
                // The processor URI is rebuilt from the new slot's uuid, so the 3D data is keyed
                // to this piece.
                build3dProcessor(newSlot)
            }

            GamePlayType.SILKY_SPEED -> {
                val originSlot = findOriginSlot(newSlot)
                if (originSlot == null) {
                    DLog.w(TAG, "origin slot not find : newSlot：$newSlot")
                    return
                }
                val newOriginSlot = NLETrackSlot()
                originSlot.cloneToNode(newOriginSlot, true)
                // Silky speed only needs its own parked copy, because the compiled file path is
                // already on the slot's segment.
                saveOriginSlot(newOriginSlot, newSlot)
            }

            else -> {
                //do nothing
            }

        }
        DLog.d("onSlotSplit:newSlotExtra:${newSlot.extraKeys}  slot:${newSlot}")
    }

    /**
     * 尝试清理游戏玩法
     */
    fun tryClearGamePlay(slot: NLETrackSlot) {
        val gamePlayType = getApplyGamePlayType(slot) ?: return
        DLog.i(TAG, "tryClearGamePlay: type:${gamePlayType}")
        // The type extra is removed before the lookups below, so getApplyGamePlayType returns null
        // afterwards even if no parked original is found.
        slot.removeExtraWithKey("processor_game_play_type")
        when (gamePlayType) {
            GamePlayType._3D -> {
                // removeShadowSlot still works here because the "origin_slot" extra is left in
                // place.
                removeShadowSlot(slot)
                // Processor data is deleted by slot uuid, matching the uuid that
                // getProcessorString encoded.
                nleProcess.deleteProcessorDataBySlotID(nleEditorContext.getNLEModel(), slot.uuid, MediaGamePlayType.CK_THREED_VIDEO)
            }

            GamePlayType.SILKY_SPEED -> {
                removeShadowSlot(slot)
            }

            else -> {
                //do nothing
            }

        }

    }

    /**
     * Build 3d play style processor and write to slot
     */
    fun build3dProcessor(slot: NLETrackSlot) {
        // Stores on the slot one processor URI that encodes its uuid and the 3D request
        // parameters, then merges processor data across the whole current model. apply3dPlayStyle
        // calls this before nleProcess.run.
        val vecStringData = VecString()
        vecStringData.add(getProcessorString(slot.uuid))
        slot.setProcessor(vecStringData)
        nleProcess.mergeAllProcessorData(nleEditorContext.getNLEModel())
        DLog.d("build3dProcessor: newSlot:${slot}")
    }

    private fun apply3dPlayStyle(selectedSlot: NLETrackSlot) {

        // Loading is published synchronously, before the processor starts.
        processResultLiveData.value = LoadingState.Loading

        val nleModel = nleEditorContext.getNLEModel()
        // The copy is taken before build3dProcessor writes the processor string, so the parked
        // original predates that string.
        val copyOriginSlot = NLETrackSlot()
        selectedSlot.cloneToNode(copyOriginSlot, true)

        build3dProcessor(selectedSlot)
        DLog.d(TAG, "apply3dPlayStyle :selectedSlot:${selectedSlot} copyOriginSlot:${copyOriginSlot}")
        // The result may arrive off the main thread, so all handling moves into viewModelScope,
        // which runs on the main dispatcher where LiveData.value and model edits happen.
        processorCallback = object : NLEProcessorCallback() {
            override fun onResult(ioDataPtr: IOData?) {
                DLog.d(TAG, "gamePlay  result type: ${ioDataPtr?.type}")
                viewModelScope.launch {
                    when (ioDataPtr?.type) {
                        // On success the slot's resource file is probed on Dispatchers.IO for its
                        // new duration. For example, 4000 ms gives 4,000,000 µs, so a slot
                        // starting at 1,000,000 µs ends at 5,000,000 µs.
                        DataType.DataWrapper -> {
                            ReportUtils.doReport("RESOURCE_USAGE", mapOf("uriFlag" to 10001))
                            saveOriginSlot(copyOriginSlot, selectedSlot)
                            val streamInfo = withContext(Dispatchers.IO) {
                                fileInfo(selectedSlot.mainSegment.resource.resourceFile, selectedSlot.mainSegment.type)
                            }
                            //update selectedSlot
                            selectedSlot.endTime = selectedSlot.startTime + millisToMicros(streamInfo.duration.toLong())
                            selectedSlot.duration = millisToMicros(streamInfo.duration.toLong())

                            // The file duration and the clip end are set to the new length, while
                            // the clip start is left unchanged.
                            NLESegmentVideo.dynamicCast(selectedSlot.mainSegment)?.let {
                                it.getAVFile().duration = millisToMicros(streamInfo.duration.toLong())
                                it.timeClipEnd = millisToMicros(streamInfo.duration.toLong())
                            }
                            // The type is recorded only on success, so a failed run leaves the
                            // slot without it.
                            selectedSlot.setExtra(
                                "processor_game_play_type",
                                GamePlayType._3D.name
                            )
                            DLog.d(TAG, "3dPlay: proceed slot :$selectedSlot")
                            // The owning track is re-sorted by time because the slot's end time
                            // changed.
                            nleModel.getTrackBySlot(selectedSlot)?.timeSort()
                            nleEditorContext.done()
                            processResultLiveData.value = LoadingState.Success(selectedSlot)
                        }
                        // On error the copy is not parked, and a generic failure message is
                        // published.
                        DataType.Error -> {
                            val nleError = ioDataPtr.asError()
                            LogKit.e(TAG, "Processor error :", NLEProcessorException(nleError))
                            processResultLiveData.value =
                                LoadingState.Failed(
                                    RuntimeException(
                                        getApplication<Application>().getString(
                                            R.string.ck_editor_features_tips_failed
                                        )
                                    )
                                )
                        }
                        else -> {}
                    }
                }
            }
        }
        // The processor is reset before each run, then run over the whole current model with an
        // empty delegate map.
        nleProcess.reset()
        nleProcess.run(nleModel, BizDelegateMap(), processorCallback)

    }

    /**
     * Save origin slot info with extra info to find with
     * store the origin slot to shadowTrack
     */
    private fun saveOriginSlot(
        copyOriginSlot: NLETrackSlot,
        curSlot: NLETrackSlot
    ) {
        // Links both ways: the parked copy points to the live slot, and the live slot points to
        // the copy, which is the link findOriginSlot follows.
        copyOriginSlot.setExtra("origin_slot", curSlot.uuid)
        curSlot.setExtra("origin_slot", copyOriginSlot.uuid)

        // The shadow track is created on first use.
        getOrCreateShadowTrack(nleEditorContext.getNLEModel()).addSlot(copyOriginSlot)

    }

    /**
     * Reset play style to origin style.
     * find origin slot in shadow track, then add to curtrack, and remove the result slot.
     * return success or not.
     * the find info write by [saveOriginSlot]
     */
    private fun reset3dGamePlay(selectedSlot: NLETrackSlot): Boolean {
        // Returns false and changes nothing when the slot is not on any track of the model.
        val curTrack =
            nleEditorContext.getNLEModel().getTrackBySlot(selectedSlot) ?: return false

        var reset = false
        //find origin slot
        val originSlot = findOriginSlot(selectedSlot)
        if (originSlot != null) {
            selectedSlot.removeExtraWithKey("processor_game_play_type")
            selectedSlot.removeExtraWithKey("origin_slot")
            // The original is inserted after the edited slot and the edited slot is then removed,
            // so the original takes its place; selection then moves to it.
            curTrack.addSlotAfterSlot(originSlot, selectedSlot)
            curTrack.removeSlot(selectedSlot)
            // processorShadowTrack was refreshed by findOriginSlot just above, so the parked copy
            // is removed from the right track.
            processorShadowTrack?.removeSlot(originSlot)
            nleEditorContext.updateSelectedTrackSlot(curTrack, originSlot, false)
            DLog.d(TAG, "reset3dGamePlay :selectedSlot:$selectedSlot find:$originSlot")
            reset = true
        } else {
            DLog.e(TAG, "reset 3d play game failed, not find origin slot")
        }

        // Processor data for the edited slot is deleted even when no original was found.
        nleProcess.deleteProcessorDataBySlotID(nleEditorContext.getNLEModel(), selectedSlot.uuid, MediaGamePlayType.CK_THREED_VIDEO)
        return reset
    }

    private fun applySilkySpeed(selectedSlot: NLETrackSlot, progressCallback: ((Float) -> Unit)? = null) {

        processResultLiveData.value = LoadingState.Loading

        val nleModel = nleEditorContext.getNLEModel()

        // Everything below runs in one main-thread coroutine: undo reverse playback, build a
        // configured clone, compile a full-length copy of the source to a new mp4, then point the
        // selected slot's file at that output.
        viewModelScope.launch {
            // 判断是否倒放，如果倒放则恢复
            val nleSegmentVideo = NLESegmentVideo.dynamicCast(selectedSlot.mainSegment)
            // reversePlaySlot suspends until the reverse callbacks report done or failure.
            if (nleSegmentVideo != null && nleSegmentVideo.rewind) {
                reversePlaySlot()
                Toaster.show(R.string.ck_silky_speed_conflict_tips)
            }
            // This clone holds the curve speed and frame filling and is later parked as the slot's
            // original; resetSilkySpeed reads its file path and duration back.
            val nleTrackSlot = NLETrackSlot()
            selectedSlot.cloneToNode(nleTrackSlot, true)
            nleTrackSlot.setExtra("processor_game_play_type", GamePlayType.SILKY_SPEED.name)
            // 1.开启变速
            val segmentVideo = NLESegmentVideo.dynamicCast(nleTrackSlot.mainSegment) ?: return@launch
            segmentVideo.apply {

                DLog.d(TAG, "applySilkySpeed set vecPoints")
                // 波状变速
                curveSpeedType = NLECurveSpeedType.ActionBeam
                val vecPoints = VecNLEPointSPtr()
                val point1 = NLEPoint().apply {
                    setX(0.70248f)
                    setY(5f)
                }
                vecPoints.add(point1)
                val point2 = NLEPoint().apply {
                    setX(0.29752f)
                    setY(0.333333f)
                }
                vecPoints.add(point2)
                curveActionBeamPoints = vecPoints

                val actionBeam = NLECurveActionBeam()
                actionBeam.setCycleTime(484000)
                curveActionBeam = actionBeam
            }
            // 补帧
            val autoFillFrame = NLEAutoFillFrame()
            DLog.d(TAG, "applySilkySpeed set autoFillFrame")
            // Frame filling uses the UM algorithm at scale 0.75 with the given resource node, and
            // is attached to the clone.
            autoFillFrame.segment = NLESegmentAutoFillFrame().also {
                it.autoFillAlgType = NLEAutoFillAlgType.UM
                it.algScale = 0.75f
                it.effectSDKAutoFillFrame = NLEResourceNode().apply {
                    setResourceFile("/auto_fill_frame")
                    setResourceType(NLEResType.AUTO_FILL_FRAME)
                }
            }
            nleTrackSlot.autoFillFrame = autoFillFrame

            // 生成固定长度的slot
            val fixedSlot = NLETrackSlot()
            nleTrackSlot.cloneToNode(fixedSlot, true)
            val originSlot = NLETrackSlot()
            fixedSlot.mainSegment.let {
                NLESegmentVideo.dynamicCast(it)?.apply {
                    timeClipStart = 0
                    timeClipEnd = avFile.duration
                }
                originSlot.mainSegment = it
                originSlot.autoFillFrame = fixedSlot.autoFillFrame
            }

            // compile
            compileModel.clearTrack()
            val compileTrack = NLETrack().apply {
                setLayer(1)
                setVETrackType("video")
                setExtraTrackType(NLETrackType.VIDEO)
                setMainTrack(true)
                addSlot(originSlot)
            }
            compileModel.addTrack(compileTrack)
            nleEditor.setModel(compileModel)
            nleEditor.commit()
            compileNLESession.dataSource = compileModel

            // 编译原视频到本地
            val path = segmentVideo.avFile.resourceFile
            val fileInfo = fileInfo(path, NLEResType.VIDEO)
            val outputFilePath = getCompilePath()
            DLog.d(TAG, "applySilkySpeed path: $path, outputFilePath: $outputFilePath")

            // A rotation of 90 or 270 swaps the dimensions; for example, 1920x1080 rotated by 90
            // becomes 1080x1920.
            val (rotationWidth, rotationHeight) = if (fileInfo.rotation % 180 == 90) {
                fileInfo.height to fileInfo.width
            } else {
                fileInfo.width to fileInfo.height
            }

            // The shorter side is capped at 960; see limitResolution.
            val (outputWidth, outputHeight) = limitResolution(rotationWidth.toInt(), rotationHeight.toInt(), 960)
            // Output runs at 30 fps with the capped size and a hardware encoder enabled.
            val encodeSettings = NLEVideoEncodeSettings().apply {
                setFps(30)
                setOutputSize(PairIntInt(outputWidth, outputHeight))
                setResizeMode(4)
                setGopSize(35)
                setIsSupportHWEncoder(true)

                mVideoCompileEncodeSetting.setUseHWEncoder(true)
                mVideoCompileEncodeSetting.setIsSupportHWEncoder(true)
            }
            DLog.d(TAG, "applySilkySpeed start compile")
            // Compile callbacks can arrive on another thread, so each one moves into
            // viewModelScope before touching LiveData or the model.
            compileNLESession.exporterApi.compile(outputFilePath, encodeSettings, object : INLEListenerCompile {
                override fun onCompileDone() {
                    DLog.d(
                        TAG,
                        "applySilkySpeed compile success, outputFilePath: $outputFilePath  ${Thread.currentThread().name}"
                    )

                    viewModelScope.launch {
                        DLog.d(
                            TAG,
                            "applySilkySpeed compile success, outputFilePath: $outputFilePath  launch ${Thread.currentThread().name}"
                        )
                        // The clone is parked only after a successful compile; the selected slot
                        // keeps its timing and clip range, and only its video file path is
                        // switched to the output.
                        saveOriginSlot(nleTrackSlot, selectedSlot)

                        NLESegmentVideo.dynamicCast(selectedSlot.mainSegment)?.apply {
                            avFile.resourceFile = outputFilePath
                        }

                        selectedSlot.setExtra(
                            "processor_game_play_type",
                            GamePlayType.SILKY_SPEED.name
                        )
                        // When the slot has AI matting, it is applied again through the editor
                        // cast to IAiMattingNLEHandler.
                        if (selectedSlot.aiMatting != null) {
                            (nleEditorContext.editor as IAiMattingNLEHandler).applyAIMatting(selectedSlot)
                        }

                        // The owning track is re-sorted, then done() is called before Success is
                        // published.
                        nleModel.getTrackBySlot(selectedSlot)?.timeSort()
                        DLog.d(TAG, "applySilkySpeed fill selectedSlot finish")
                        nleEditorContext.done()
                        processResultLiveData.value = LoadingState.Success(selectedSlot)


                    }
                }

                // The selected slot is not touched on failure; Failed carries a bare Exception.
                override fun onCompileError(error: Int, ext: Int, extra: Float, msg: String?) {
                    DLog.e(TAG, "applySilkySpeed compile fail $error ,msg: $msg")
                    viewModelScope.launch {
                        processResultLiveData.value = LoadingState.Failed(Exception())
                    }
                }

                override fun onCompileProgress(progress: Float) {
                }
            })
        }
    }

    /**
     * 取消波状步长
     */
    fun cancelSilkySpeed(){
        // Posts Failed with a CancellationException after asking the exporter to cancel, whether
        // or not a compile was running.
        compileNLESession.exporterApi.cancelCompile()
        viewModelScope.launch {
            processResultLiveData.value = LoadingState.Failed(CancellationException(getApplication<Application>().getString(com.ss.ugc.android.editor.components.R.string.ck_editor_features_tips_failed)))
        }
    }

    private fun resetSilkySpeed(selectedSlot: NLETrackSlot){
        // The type extra is removed before the lookup; when no parked original or no video segment
        // is found, the method returns without calling done().
        selectedSlot.removeExtraWithKey("processor_game_play_type")
        val originSlot = findOriginSlot(selectedSlot) ?: return
        val originVideo = NLESegmentVideo.dynamicCast(originSlot.mainSegment) ?: return
        NLESegmentVideo.dynamicCast(selectedSlot.mainSegment)?.apply {
            // The live slot's file path and duration are restored from the parked clone, which
            // still holds the pre-compile values.
            avFile.resourceFile = originVideo.avFile.resourceFile
            avFile.duration = originVideo.avFile.duration
        }

        processorShadowTrack?.removeSlot(originSlot)
        // Posts a SelectSlotEvent with a null slot under "slot_select_change_event" before
        // committing.
        nleEditorContext.setVariable(
            "slot_select_change_event",
            SelectSlotEvent(null, true)
        )
        nleEditorContext.done()
    }

    internal fun getCompilePath(): String {
        // Names the output by a second-resolution timestamp, so two compiles started in the same
        // second get the same path.
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        val folderFile = File("$cachePath/silky_speed_cache")
        if (!folderFile.exists()) {
            // mkdir creates only the last folder level, under cachePath.
            folderFile.mkdir()
        }
        return "${folderFile.absolutePath}/${sdf.format(Date())}.mp4"
    }

    /**
     * 限制分辨率
     * @param rawWidth 原始输入视频宽
     * @param rawHeight 原始输入视频高
     * @param maxResolution 最大输出正方形视频的分辨率
     * @return 按比例限制分辨率后的分辨率 Pair<宽, 高>
     */
    internal fun limitResolution(rawWidth: Int, rawHeight: Int, maxResolution: Int): Pair<Int, Int> {
        // For example, 1920x1080 with a cap of 960: the shorter side 1080 is over 960, so width
        // becomes 1920/1080*960 ≈ 1706.67, truncated to 1706, and height becomes 960. For 1280x720
        // nothing changes, and a square goes through the else branch, giving 960x960.
        var targetWidth = rawWidth
        var targetHeight = rawHeight

        if (min(rawWidth, rawHeight) > maxResolution) {
            if (rawWidth < rawHeight) {
                targetHeight = (rawHeight.toFloat() / rawWidth * maxResolution).toInt()
                targetWidth = maxResolution
            } else {
                targetWidth = (rawWidth.toFloat() / rawHeight * maxResolution).toInt()
                targetHeight = maxResolution
            }
        }
        return Pair(targetWidth, targetHeight)
    }

    fun cancel() {
        DLog.d(TAG, "cancel processor task")
        // Dispatches on the last applied type; a null type falls into the else branch and does
        // nothing.
        when (curProcessGameType) {
            GamePlayType._3D -> {
                nleProcess.cancel()
            }
            GamePlayType.SILKY_SPEED -> {
                cancelSilkySpeed()
            }
            GamePlayType.UNKNOWN -> {
                DLog.i(TAG, "cancel processor : unknown game type")
            }
            else -> {
                //do nothing
            }
        }

    }

    private fun getShadowTrack(nleModel: NLEModel): NLETrack? {

        // Returns the first track tagged with "processor_origin" and always overwrites the cached
        // field, with null when no track is found.
        processorShadowTrack =
            nleModel.tracks.firstOrNull { it.hasExtra("processor_origin") }
        return processorShadowTrack
    }

    private fun getOrCreateShadowTrack(nleModel: NLEModel): NLETrack {
        var shadowTrack = getShadowTrack(nleModel)
        if (shadowTrack == null) {
            DLog.i(TAG, "create processor shadow track")
            // The track is disabled, not main and of type NONE, and it is added to the model
            // itself so later getShadowTrack lookups find it.
            shadowTrack = NLETrack().apply {
                setMainTrack(false)
                setExtraTrackType(NLETrackType.NONE)
                setEnable(false)
                //This track is not a real NLETrack, used as a placeholder
                setExtra("processor_origin", "Game_Play")
            }

            processorShadowTrack = shadowTrack
            nleModel.addTrack(shadowTrack)
        }
        return shadowTrack
    }

    /**
     * Find the origin slot be processed,
     * The origin slot was store in shadowTrack,
     * and record in newSlot.
     */
    fun findOriginSlot(slot: NLETrackSlot): NLETrackSlot? {
        // Searches only the shadow track, matching by uuid; returns null when there is no shadow
        // track or no slot matches.
        val originUUID = slot.getExtra("origin_slot")
        return getShadowTrack(nleEditorContext.getNLEModel())?.slots?.find { it.uuid == originUUID }
    }

    private fun removeShadowSlot(newSlot: NLETrackSlot): Boolean {
        // Returns false when no original is linked or no shadow track exists; otherwise it returns
        // the result of removeSlot.
        val originSlot = findOriginSlot(newSlot) ?: return false
        return getShadowTrack(nleEditorContext.getNLEModel())?.removeSlot(originSlot) ?: false
    }


    fun getProcessorString(slotId: String): String {

        // The slot uuid goes into a one-element vector and the request parameters into a map; both
        // are wrapped in ProcessorData with the scheme, and originUri() is the string that
        // build3dProcessor stores on the slot.
        val vecString = VecString().apply {
            add(slotId)
        }
        val unorderedMap = UnorderedMapStrStr()
        unorderedMap.putAll(get3DGamePlayCommParams())
        val processorData =
            ProcessorData(PROCESSOR_SCHEME, vecString, unorderedMap)
        val data = processorData.originUri()
        return data
    }

    /**
     * Fixed 3D request parameters; linkedMapOf keeps them in insertion order.
     */
    private fun get3DGamePlayCommParams() = linkedMapOf<String, String>().apply {
        put("host", AI_SERVICE_HOST.removePrefix("https://"))
        put("url", AI_SERVICE_PATH)
        put("method", "POST")
        put("algorithm", "img2video3d_v2")
        put("meshMode", "0")
        put("longSide", "1080")
        put("frameNum", "100")
        put("fps", "25")
    }

    /**
     * Turns the reverse callbacks into a suspending call: true on done, false on failure. The
     * isActive checks stop a second resume, or a resume after cancellation; if neither callback
     * fires, the caller stays suspended until its scope is cancelled.
     */
    internal suspend fun reversePlaySlot() = suspendCancellableCoroutine<Boolean> { continuation ->
        cutViewModel.reversePlay(object : IReverseListener {
            override fun onReverseStart(editor: VEEditor) {
            }

            override fun onReverseProgress(progress: Double) {
            }

            override fun onReverseFinish() {
            }

            override fun onReverseFailed(errorCode: Int, errorMsg: String) {
                DLog.i(TAG, "onReverseFailed")
                if (continuation.isActive) {
                    continuation.resume(false)
                }
            }

            override fun onReverseDone(ret: Int, reverse: Boolean) {
                DLog.i(TAG, "onReverseDone")
                if (continuation.isActive) {
                    continuation.resume(true)
                }
            }

        })
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the native processor; nleProcess must not be used after this.
        nleProcess.delete()
    }
}
