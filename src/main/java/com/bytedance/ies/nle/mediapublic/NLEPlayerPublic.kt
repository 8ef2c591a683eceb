/*
 * Wraps the native player (playerApi) behind the INLEPlayer interface. Most playback commands run
 * under the instance lock, and play, pause, stop and destroy then notify the status listener.
 * Registering any listener lazily creates one NLEMediaJNIClient, attaches it to the player, and
 * then installs one internal message listener. That listener sends engine info codes to the
 * first-frame, seek, video-output, async-release and general listeners, and sends errors to the
 * error listener. Seek callbacks are matched to completions by timestamp through seekListenerMap.
 * refreshAllKeyframeInfo parses keyframe JSON with Gson and writes the values back onto the
 * matching slot, mask, filter or chroma channel, mirroring each value as a transient extra.
 */
package com.bytedance.ies.nle.mediapublic

import com.bytedance.ies.nle.editor_jni.INLEListenerAsyncReleaseEngineUnitResource
import com.bytedance.ies.nle.editor_jni.INLEListenerCommon
import com.bytedance.ies.nle.editor_jni.INLEListenerFirstFrame
import com.bytedance.ies.nle.editor_jni.INLEListenerGetImage
import com.bytedance.ies.nle.editor_jni.INLEListenerKeyframe
import com.bytedance.ies.nle.editor_jni.INLEListenerPlayerStatus
import com.bytedance.ies.nle.editor_jni.INLEListenerSeek
import com.bytedance.ies.nle.editor_jni.INLEListenerVideoOutput
import com.bytedance.ies.nle.editor_jni.INLEPlayer
import com.bytedance.ies.nle.editor_jni.KeyframeType
import com.bytedance.ies.nle.editor_jni.LogLevel
import com.bytedance.ies.nle.editor_jni.NLEChromaChannel
import com.bytedance.ies.nle.editor_jni.NLEError
import com.bytedance.ies.nle.editor_jni.NLEFilter
import com.bytedance.ies.nle.editor_jni.NLEKeyFrameTransientExtrakey
import com.bytedance.ies.nle.editor_jni.NLEListenerGetImageWrapper
import com.bytedance.ies.nle.editor_jni.NLEMask
import com.bytedance.ies.nle.editor_jni.NLEMediaRuntimeController
import com.bytedance.ies.nle.editor_jni.NLEPlayer
import com.bytedance.ies.nle.editor_jni.NLEPlayerState
import com.bytedance.ies.nle.editor_jni.NLESeekFlag
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLESetRangeMode
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.VecFloat
import com.bytedance.ies.nle.mediapublic.nlesession.NLEBaseComponent
import com.bytedance.ies.nle.mediapublic.util.ChromaChannelProperty
import com.bytedance.ies.nle.mediapublic.util.IntensityProperty
import com.bytedance.ies.nle.mediapublic.util.MaskProperty
import com.bytedance.ies.nle.mediapublic.util.StickerProperty
import com.bytedance.ies.nle.mediapublic.util.TextProperty
import com.bytedance.ies.nle.mediapublic.util.VideoProperty
import com.bytedance.ies.nle.mediapublic.util.millisToMicros
import com.bytedance.ies.nleeditor.NLE
import com.bytedance.ies.nleeditor.getStackTraceString
import com.google.gson.Gson
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

/**
 * 播放器业务接口封装类
 */
class NLEPlayerPublic: NLEBaseComponent(), INLEPlayer{

    /**
     * Null until a listener is first registered. ensureCallback then creates it once and adds it
     * to playerApi, so engine messages reach infoListener through it.
     */
    private var nleCallbackClient: NLEMediaJNIClient? = null
    /**
     * Resolved on first use, so nleEditorPublic must be usable by the time any player call runs.
     */
    private val playerApi: NLEPlayer by lazy {nleEditorPublic.playerApi }
    /**
     * Used only to map NLE uuids to VE parent ids when matching keyframe callbacks to slots and
     * their children.
     */
    private val mediaApi : NLEMediaRuntimeController by lazy { nleEditorPublic.mediaRuntimeApi }
    /**
     * One parser reused for every keyframe JSON payload.
     */
    private val gson: Gson by lazy { Gson() }

    override fun prepare(): Int {
        synchronized(this) {
            return playerApi.prepare()
        }
    }

    override fun play(): Int {
        synchronized(this) {
            val play = playerApi.play()
            // The status listener is told about play whatever code playerApi.play returned.
            statusCallback?.onPlay()
            return play
        }
    }

    override fun seekTime(timestamp: Long, seekFlag: NLESeekFlag?): Int {
        synchronized(this) {
            return playerApi.seekTime(timestamp, seekFlag)
        }
    }


    /**
     * Each seekWithFrame call replaces this wrapper with a new one bound to that call's listener.
     */
    private var seekGetImageCallback: NLEListenerGetImageWrapper? = null

    override fun seekWithFrame(timestamp: Long, listener: INLEListenerGetImage?): Int {
        synchronized(this) {
            seekGetImageCallback = object : NLEListenerGetImageWrapper() {
                override fun onGetImageDataCalled(
                    bmpData: ByteArray?,
                    pts: Int,
                    width: Int,
                    height: Int,
                    score: Float
                ): Int {
                    // Exceptions thrown by the caller's listener are logged and turned into 0, so
                    // they never escape into the player's callback path. A null listener also
                    // yields 0.
                    return try {
                        listener?.onGetImageData(bmpData, pts, width, height, score) ?: 0
                    } catch (e: Throwable) {
                        val stackTrace = e.getStackTraceString()
                        NLE.logger?.onLog(
                            LogLevel.LEVEL_ERROR,
                            "NLEVEPublic2: onGetImageDataCalled exception! errorMsg: ${e.message} stack: $stackTrace"
                        )
                        0
                    }
                }
            }
            return playerApi.seekWithFrame(timestamp,seekGetImageCallback)
        }
    }

    /**
     * Created at most once and then reused. Every dispatch to the per-type listeners goes through
     * this single object.
     */
    private var infoListener : NLEVEMessageListener? = null


    @Synchronized
    private fun innerSetInfoListener() {
        if (infoListener == null) {
            infoListener = object : NLEVEMessageListener {
                override fun onInfoCallback(rc: Int, rc2: Int, rc3: Float, msg: String?) {
                    // Only the codes below get typed handling. Every code, handled or not, still
                    // reaches the general info listeners afterwards.
                    when (rc) {
                        // 首帧渲染完成
                        4097 -> {
                            // Called directly on the thread that delivers the message, unlike the
                            // seek and refresh callbacks, which are posted to asyncHandler.
                            firstFrameListener?.onRendered()
                        }
                        // 跳转完成，rc3 为秒
                        4101 -> {
                            // The completion time in seconds is scaled to the key's units and
                            // matched within 1. Example: a key of 2500 and rc3 = 2.5 give 2500.0,
                            // a difference of 0, so the entry is removed and onSeekDone(0) is
                            // posted. Every key within 1 of the time fires. Removing entries while
                            // iterating a ConcurrentHashMap does not throw.
                            seekListenerMap.forEach {
                                if (abs(it.key - rc3 * 1000) <= 1) {
                                    seekListenerMap.remove(it.key)
                                    asyncHandler.post {
                                        it.value.onSeekDone(0)
                                    }
                                }
                            }
                        }
                        // 画面已刷新
                        4133 -> {
                            // rc3 is cut to a Long before millisToMicros, so any fractional part
                            // is dropped. The null check happens here, but the listener is read
                            // again when the posted task runs.
                            if (videoOutputListener != null) {
                                asyncHandler.post {
                                    videoOutputListener?.onRefresh(rc2, millisToMicros(rc3.toLong()))
                                }
                            }
                        }
                        // 异步释放引擎资源成功
                        4144 -> {
                            // The listener is cleared after success or error, so one async release
                            // reports its outcome at most once.
                            releaseEngineListener?.onReleaseEngineUnitResourceSuccess()
                            releaseEngineListener = null
                        }
                        // 异步释放引擎资源失败
                        4145 -> {
                            releaseEngineListener?.onReleaseEngineUnitResourceError(rc2)
                            releaseEngineListener = null
                        }
                    }
                    // The list is iterated over a snapshot, so listeners added or removed during
                    // dispatch take effect from the next message. A null msg is passed on as an
                    // empty string.
                    for(listener in outerInfoListenerList){
                        listener.onCallback(rc,rc2,rc3,msg?: "")
                    }
                }

                override fun onKeyFrameProcess(parentId: String?, time: Long, json: String?,
                                               keyframeType: KeyframeType?
                ) {
                    keyframeListener?.onKeyFrameProcess(parentId,time,json,keyframeType)
                }

                // Errors go only to the single error listener, not to the info listener list.
                override fun onErrorCallback(rc: Int, rc2: Int, rc3: Float, msg: String) {
                    outerErrorListener?.onCallback(rc,rc2,rc3,msg)
                }
            }
            // The listener is attached only if nleCallbackClient already exists, which is why
            // every caller runs ensureCallback first. Once infoListener is set, this block never
            // runs again.
            nleCallbackClient?.addMessageListener(infoListener!!)
        }
    }

    /**
     * Receives every info code after the typed dispatch above. Entries are added by
     * addOnInfoListener and removed by removeOnInfoListener or destroy.
     */
    private val outerInfoListenerList = CopyOnWriteArrayList<INLEListenerCommon>()

    /**
     * 跳转完成回调 map，key：时间戳 value：跳转回调
     */
    private val seekListenerMap = ConcurrentHashMap<Long, INLEListenerSeek>()

    /**
     * The listener is stored before the seek starts, so a completion message that arrives at once
     * can still find it. A second pending seek to the same timestamp replaces the earlier
     * listener, and the earlier one then never gets a callback.
     */
    override fun seekTime(timestamp: Long, seekFlag: NLESeekFlag?, listener: INLEListenerSeek?): Int {
        synchronized(this) {
            if (listener != null) {
                ensureCallback()
                seekListenerMap[timestamp] = listener
                innerSetInfoListener()
            }
            // Calls the two-argument overload re-entrantly under the lock held here.
            val result = seekTime(timestamp, seekFlag)
            // On failure the entry is dropped, so no stale listener waits for a completion that
            // will not come.
            if(result != NLEError.SUCCESS.swigValue()){
                NLE.logger?.onLog(LogLevel.LEVEL_WARNING,"NLEVEPublic2: seekTime $timestamp failed! veResult: $result")
                seekListenerMap.remove(timestamp)
            }
            return result
        }
    }

    override fun setPlayRange(startTimeStamp: Long, endTimeStamp: Long): Int {
        // Unlike the playback commands, both setPlayRange overloads call the player without taking
        // the instance lock.
        return playerApi.setPlayRange(startTimeStamp,endTimeStamp)
    }

    override fun setPlayRange(startTimeStamp: Long, endTimeStamp: Long, setRangeMode: NLESetRangeMode?): Int {
        return playerApi.setPlayRange(startTimeStamp,endTimeStamp,setRangeMode)
    }

    private var statusCallback: INLEListenerPlayerStatus? = null

    /**
     * Replaces any previous status listener. A null value turns off the notifications from play,
     * pause, stop and destroy.
     */
    override fun setPlayerStatusListener(listener: INLEListenerPlayerStatus?) {
        statusCallback = listener
    }

    override fun pause(): Int {
        synchronized(this) {
            val pause = playerApi.pause()
            statusCallback?.onPause()
            return pause
        }
    }

    override fun stop(): Int {
        synchronized(this) {
            val stop = playerApi.stop()
            statusCallback?.onStop()
            return stop
        }
    }

    /**
     * Stops the player before releasing the engine. It always returns 0, ignores both results, and
     * does not notify the status listener.
     */
    override fun recycleEngine(): Int {
        synchronized(this){
            playerApi.stop()
            playerApi.releaseEngine()
        }
        return 0
    }

    /**
     * Creates the client at most once and registers it with playerApi. It must run before
     * innerSetInfoListener for that listener to be attached.
     */
    private fun ensureCallback() {
        if(nleCallbackClient == null){
            nleCallbackClient = NLEMediaJNIClient()
            playerApi.addMessageListener(nleCallbackClient)
        }
    }

    private var keyframeListener: INLEListenerKeyframe? = null


    /**
     * A null listener is ignored. A non-null one replaces the previous keyframe listener rather
     * than adding to it.
     */
    override fun addKeyframeListener(listener: INLEListenerKeyframe?) {
        if(listener != null){
            ensureCallback()
            keyframeListener = listener
            innerSetInfoListener()
        }
    }

    /**
     *
     * @param parentId 视频、文字、贴纸关键帧对应 slot 的 VE parent id，否则对应 Filter、Mask 或 ChromaChannel 的
     */
    override fun refreshAllKeyframeInfo(
        parentId: String?, time: Long, json: String?,
        curTrack: NLETrack?,
        curSlot: NLETrackSlot?,
        keyframeType: KeyframeType?,

        ) {
        // Returns without effect when either the slot or the track is null. The track is not
        // otherwise used below.
        curSlot ?: return
        curTrack ?: return
        NLE.logger?.onLog(LogLevel.LEVEL_DEBUG,"NLEVEPublic2: mediaRuntimeApi refreshAllKeyframeInfo time=$time,parentId=$parentId,json=$json,keyframeType=$keyframeType")


        // For video, text and sticker keyframes, parentId must be the slot's own VE parent id. For
        // mask, filter and chroma keyframes, the first child of that kind whose uuid maps to
        // parentId is chosen. A mismatch or a missing child ends the call with no change.
        when (keyframeType) {
            KeyframeType.VideoKeyframe-> {
                val targetParentId = mediaApi.findVEParentIdByNLESlotUUID(curSlot.uuid)
                if(targetParentId != parentId)return
                handleVideoKeyframe(json, curSlot)
            }
            KeyframeType.MaskKeyframe -> {
                val mask = curSlot.masks?.firstOrNull { it -> mediaApi.findVEParentIdByNLESlotUUID(it.uuid) == parentId }
                mask ?: return
                handleMaskKeyframe(json, mask, curSlot)
            }
            KeyframeType.TextKeyframe-> {
                val targetParentId = mediaApi.findVEParentIdByNLESlotUUID(curSlot.uuid)
                if(targetParentId != parentId)return
                handleTextKeyframe(json, curSlot)
            }
            KeyframeType.StickerKeyframe-> {
                val targetParentId = mediaApi.findVEParentIdByNLESlotUUID(curSlot.uuid)
                if(targetParentId != parentId)return
                handleStickerKeyframe(json, curSlot)
            }
            KeyframeType.FilterKeyframe ->{
                val filter = curSlot.filters?.firstOrNull { it -> mediaApi.findVEParentIdByNLESlotUUID(it.uuid) == parentId }
                filter ?: return
                handleFilterKeyframe(filter, json)
            }
            KeyframeType.ChromaKeyframe -> {
                // Only the chroma branch swallows exceptions. Parse or mapping failures in the
                // other branches propagate to the caller.
                try {
                    val chroma = curSlot.chromaChannels?.firstOrNull { it -> mediaApi.findVEParentIdByNLESlotUUID(it.uuid) == parentId }
                    chroma?:return
                    handleChromaKeyFrame(chroma, json)
                } catch (ex:Exception){
                    // 抠像关键帧处理失败时忽略
                }

            }
            else -> {}
        }
    }

    private fun handleChromaKeyFrame(chroma: NLEChromaChannel, json: String?) {
        val chromaChannelProperty = gson.fromJson(json, ChromaChannelProperty::class.java)
        // Intensity and shadow are always overwritten. A color value of -1 leaves the existing
        // color in place, and color is never mirrored into the transient extras.
        chroma.segment.intensity = chromaChannelProperty.intensity.value
        chroma.segment.shadow = chromaChannelProperty.shadow.value
        if (chromaChannelProperty.color.value != -1L) {
            chroma.segment.color = chromaChannelProperty.color.value
        }
        chroma.setTransientExtra(NLEKeyFrameTransientExtrakey.getChromaChannelIntensity(), chroma.segment.intensity.toString())
        chroma.setTransientExtra(NLEKeyFrameTransientExtrakey.getChromaChannelShadow(),chroma.segment.shadow.toString())
    }


    private fun handleFilterKeyframe(filter: NLEFilter, json: String?) {
        val filterProperty = gson.fromJson(json, IntensityProperty::class.java)
        // The parsed intensity is narrowed to Float before storing, and the extra records the
        // stored value's text.
        filter.segment.intensity = filterProperty.intensity.value.toFloat()
        filter.setTransientExtra(NLEKeyFrameTransientExtrakey.getFilterIntensity(),filter.segment.intensity.toString())

    }

    private fun handleStickerKeyframe(json: String?, curSlot: NLETrackSlot) {
        val stickerProperty = gson.fromJson(json, StickerProperty::class.java)
        // position is read as [x, y]. Only index 0 of the scale array is used, so the slot gets
        // one uniform scale.
        curSlot.transformX = (stickerProperty.position.value[0]).toFloat()
        curSlot.transformY = (stickerProperty.position.value[1]).toFloat()
        curSlot.scale = (stickerProperty.scale.value[0]).toFloat()
        curSlot.rotation = stickerProperty.rotation.value.toFloat()
        // The extras mirror the values just written to the slot, so they carry the converted
        // numbers rather than the raw JSON.
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getSlotX(),curSlot.transformX.toString())
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getSlotY(),curSlot.transformY.toString())
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getSlotScale(),curSlot.scale.toString())
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getSlotRotation(),curSlot.rotation.toString())
    }


    private fun handleTextKeyframe(json: String?, curSlot: NLETrackSlot) {
        val textProperty = gson.fromJson(json, TextProperty::class.java)
        curSlot.transformX = (textProperty.position.value[0]).toFloat()
        curSlot.transformY = (textProperty.position.value[1]).toFloat()
        curSlot.scale = (textProperty.scale.value[0]).toFloat()
        curSlot.rotation = textProperty.rotation.value.toFloat()
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getSlotX(),curSlot.transformX.toString())
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getSlotY(),curSlot.transformY.toString())
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getSlotScale(),curSlot.scale.toString())
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getSlotRotation(),curSlot.rotation.toString())

        // dynamicCast returns null when the main segment is not a text sticker, in which case only
        // the transform above is applied.
        val textSticker = NLESegmentTextSticker.dynamicCast(curSlot.mainSegment)
        if(textSticker != null){
            textSticker.style.setBackgroundColorVector(VecFloat(textProperty.backgroundColor.value))
            textSticker.style.setTextColorVector(VecFloat(textProperty.textColor.value))
            textSticker.style.setOutlineColorVector(VecFloat(textProperty.outlineColor.value))
            textSticker.style.outlineWidth = textProperty.outlineWidth.value.toFloat()
            textSticker.style.setShadowColorVector(VecFloat(textProperty.shadowColor.value))
            // shadowOffset is read as [x, y], matching the position layout.
            textSticker.style.shadowOffsetX =(textProperty.shadowOffset.value[0]).toFloat()
            textSticker.style.shadowOffsetY = (textProperty.shadowOffset.value[1]).toFloat()
            textSticker.style.shadowSmoothing = textProperty.shadowSmoothing.value.toFloat()
            // The extras store the style's own color vectors as text after they were set, not the
            // raw JSON arrays.
            curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getTextBackgroundColor(),textSticker.style.backgroundColor.toString())
            curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getTextColor(),textSticker.style.textColor.toString())
            curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getTextOutlineColor(),textSticker.style.outlineColor.toString())
            curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getTextOutlineWidth(),textSticker.style.outlineWidth.toString())
            curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getTextShadowColor(),textSticker.style.shadowColor.toString())
            curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getTextShadowOffsetX(),textSticker.style.shadowOffsetX.toString())
            curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getTextShadowOffsetY(),textSticker.style.shadowOffsetY.toString())
            curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getTextShadowSmoothing(),textSticker.style.shadowSmoothing.toString())

        }



    }


    private fun handleMaskKeyframe(
        json: String?,
        nleMask: NLEMask,
        curSlot: NLETrackSlot
    ) {
        val maskProperty = gson.fromJson(json, MaskProperty::class.java)
        // The JSON is parsed first. If the mask has no segment, the method returns with nothing
        // written.
        val segmentMask = nleMask.segment ?: return
        segmentMask.width = maskProperty.width.value
        segmentMask.height = maskProperty.height.value
        segmentMask.centerX = maskProperty.centerX.value
        segmentMask.centerY = maskProperty.centerY.value
        segmentMask.rotation = maskProperty.rotation.value
        segmentMask.feather = maskProperty.feather.value
        segmentMask.roundCorner = maskProperty.roundCorner.value
        // The mask values are mirrored as extras on the owning slot, not on the mask itself.
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getMaskWidth(),segmentMask.width.toString())
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getMaskHeight(),segmentMask.height.toString())
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getMaskCenterX(),segmentMask.centerX.toString())
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getMaskCenterY(),segmentMask.centerY.toString())
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getMaskRotation(),segmentMask.rotation.toString())
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getMaskfeather(),segmentMask.feather.toString())
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getMaskRoundCorner(),segmentMask.roundCorner.toString())

    }


    private fun handleVideoKeyframe(  json: String?,
                                      curSlot: NLETrackSlot)
    {
        val videoProperty = gson.fromJson(json, VideoProperty::class.java)
        // Unlike text and stickers, the video position is halved and the rotation negated.
        // Example: position [0.4, -0.2] and rotation 30 give transformX 0.2, transformY -0.1 and
        // rotation -30. The scale here is a single value, not an array.
        curSlot.transformX = (videoProperty.position.value[0]).toFloat()/2
        curSlot.transformY = (videoProperty.position.value[1]).toFloat()/2
        curSlot.scale = (videoProperty.scale.value).toFloat()
        curSlot.rotation = -videoProperty.rotation.value.toFloat()
        val videoSegment = NLESegmentVideo.dynamicCast(curSlot.mainSegment)
        // Alpha is written only when the main segment is a video segment. Otherwise the alpha
        // extra below receives null.
        videoSegment?.alpha = videoProperty.alpha.value.toFloat()
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getSlotX(),curSlot.transformX.toString())
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getSlotY(),curSlot.transformY.toString())
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getSlotScale(),curSlot.scale.toString())
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getSlotRotation(),curSlot.rotation.toString())
        curSlot.setTransientExtra(NLEKeyFrameTransientExtrakey.getSlotAlpha(),NLESegmentVideo.dynamicCast(curSlot.mainSegment)?.alpha?.toString())
    }

    private var firstFrameListener: INLEListenerFirstFrame? = null

    /**
     * A null listener is ignored, so the first-frame listener can only be replaced, not cleared,
     * except by destroy.
     */
    override fun setFirstFrameListener(listener: INLEListenerFirstFrame?) {
        if(listener != null){
            ensureCallback()
            firstFrameListener = listener
            innerSetInfoListener()
        }
    }

    /**
     * Adding the same listener twice puts it in the list twice, so it is called twice per message.
     */
    override fun addOnInfoListener(listener: INLEListenerCommon?) {
        if(listener != null){
            ensureCallback()
            outerInfoListenerList.add(listener)
            innerSetInfoListener()
        }
    }

    /**
     * The internal message listener stays attached even after the last outer listener is removed.
     */
    override fun removeOnInfoListener(listener: INLEListenerCommon?) {
        outerInfoListenerList.remove(listener)
    }

    /**
     * Listeners are cleared before the player is destroyed, so late messages find nothing to call.
     * seekListenerMap, releaseEngineListener and statusCallback are not cleared, and the status
     * listener is notified last, after the handler is released.
     */
    override fun destroy(): Int {
        synchronized(this) {
            outerInfoListenerList.clear()
            outerErrorListener = null
            firstFrameListener = null
            videoOutputListener = null
            keyframeListener = null
            onDestroy()
            val result = playerApi.destroy()
            releaseAsyncHandler()
            statusCallback?.onDestroy()
            return result
        }
    }


    private var outerErrorListener: INLEListenerCommon? = null

    /**
     * Replaces the single error listener. A null value is ignored rather than clearing it.
     */
    override fun setOnErrorListener(listener: INLEListenerCommon?) {
        if(listener != null){
            ensureCallback()
            outerErrorListener = listener
            innerSetInfoListener()
        }
    }

    /**
     * Releases the async handler after the player's resources. Posted seek and refresh callbacks
     * depend on that handler.
     */
    override fun releaseResource(): Int {
        synchronized(this) {
            val ret = playerApi.releaseResource()
            releaseAsyncHandler()
            return ret
        }
    }

    private var releaseEngineListener: INLEListenerAsyncReleaseEngineUnitResource? = null

    /**
     * The listener is stored even when it is null, which drops any earlier pending one. The result
     * arrives later through codes 4144 or 4145, and the method itself always returns 0 after
     * stopping and releasing the engine.
     */
    override fun releaseEngineUnitResourceAsync(listener: INLEListenerAsyncReleaseEngineUnitResource?): Int {
        synchronized(this) {
            releaseEngineListener = listener
            if (listener != null) {
                ensureCallback()
                innerSetInfoListener()
            }
            playerApi.stop()
            playerApi.releaseEngine(true)
            return 0
        }
    }


    /**
     * Reads the player state without taking the instance lock.
     */
    override fun state(): NLEPlayerState {
        return playerApi.state()
    }

    private var videoOutputListener: INLEListenerVideoOutput? = null

    override fun setVideoOutputListener(listener: INLEListenerVideoOutput?) {
        if(listener != null){
            ensureCallback()
            videoOutputListener = listener
            innerSetInfoListener()
        }
    }

    /**
     * Read straight from the player without taking the instance lock.
     */
    override fun getCurrentPosition(): Long {
        return playerApi.currentPosition
    }

    override fun refreshCurrentFrame(): Int {
        // The no-argument overload always refreshes with mode 0.
        return playerApi.refreshCurrentFrame(0)
    }

    override fun refreshCurrentFrame(mode: Int): Int {
        return playerApi.refreshCurrentFrame(mode)

    }

    override fun getDuration(): Long {
        // Unlike getCurrentPosition, reading the duration takes the instance lock.
        synchronized(this) {
            return playerApi.duration
        }
    }

    /**
     * Both dump methods return the player's own text snapshots unchanged and take no lock.
     */
    fun dumpVESequence(): String{
        return playerApi.dumpVESequence()
    }
    fun dumpVEModel(): String{
        return playerApi.dumpVEModel()
    }



}
