/*
 * Turns each new NLEModel into LiveData for a track panel: the main track, sub-track lists grouped
 * by kind, the max time, mute state, cover path, select state and playhead length. updateNLEModel
 * is the entry point. It compares the new model's stage with the stage kept from the previous
 * call, so the main track and the sub-track lists are only rebuilt and republished when the
 * relevant parts changed. filterTracks clears and refills the shared ArrayLists, sorts them by
 * layer, renumbers large layers, and then posts them. curSubTrackList picks which list feeds
 * subTrackList from the current TrackState. Subclasses hook in through onfirstInit,
 * afterFilterSubTracks, adjustTimePlayHeadLength, switchSubTrackState and setSelectState.
 */
package com.ss.ugc.android.editor.track.viewmodels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.Transformations
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.core.hasOriginAudio
import com.ss.ugc.android.editor.core.isPipTrack
import com.ss.ugc.android.editor.core.nleTrackType
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.track.CurrentSlotInfo
import com.ss.ugc.android.editor.track.TrackState
import com.ss.ugc.android.editor.track.data.DropTrackState
import com.ss.ugc.android.editor.track.data.SubTrackTypeState
import com.ss.ugc.android.editor.track.data.TrackPanelSelectState
import com.ss.ugc.android.editor.track.data.TrackPanelTimeState
import com.ss.ugc.android.editor.track.fuctiontrack.TrackInfo
import com.ss.ugc.android.editor.track.utils.SizeUtil

open class TrackPanelViewModel : ViewModel() {
    val TAG = "TrackPanelViewModel"
    /**
     * Last full model given to updateNLEModel, exposed through curNLEModel; null until the first
     * update succeeds.
     */
    private var nleModel: NLEModel? = null
    /**
     * Stage of the previous model; while null, the diff methods treat every track as new, so the
     * first update always rebuilds all lists.
     */
    private var lastStageModel: NLEModel? = null
    /**
     * Makes onfirstInit run once, at the end of the first update whose stage cast succeeds.
     */
    private var firstInit = true
    /**
     * Reset at the start of each isSubTrackChanged and set when picture-in-picture tracks differ;
     * updateDropTrack reads it to force a new DropTrackState even when the track count is
     * unchanged.
     */
    private var isSubVideoChanged = false
    private var trackPanelTimeStamp: Long = 0

    // 内部使用 LiveData
    private val _trackPanelState = MutableLiveData<NLEModel>()
    private val _maxTimeState = MutableLiveData<TrackPanelTimeState>()
    /**
     * Mute starts false; it is recomputed by isMute on every update.
     */
    private val _trackPanelMuteState = MutableLiveData(false)
    private val _trackPanelMuteEnableState = MutableLiveData(true)
    protected val _trackPanelSelectState = MutableLiveData(TrackPanelSelectState(true))
    private val _trackPanelTimePlayHeadState = MutableLiveData<Int>()
    private val _mainTrackState = MutableLiveData<NLETrack>()
    /**
     * Starts in NORMAL, so before any switch curSubTrackList resolves to audioTrackList.
     */
    protected val _subTrackTrackType = MutableLiveData(SubTrackTypeState(TrackState.NORMAL, 20f, 0f, 4f))
    protected val _subTrackList = MutableLiveData<List<TrackInfo>>()
    private val _dropTrackState = MutableLiveData(DropTrackState())
    private val _textStickerTrack = MutableLiveData<List<TrackInfo>>()
    private val _audioTrack = MutableLiveData<List<TrackInfo>>()
    private val _stickerTrack = MutableLiveData<List<TrackInfo>>()

    // 封面路径
    private val _coverPath = MutableLiveData<String>()

    /**
     * These lists are reused across updates: filterTracks clears and refills them in place, and
     * the same list objects are posted to the LiveData fields, so observers hold the very
     * instances the next pass mutates.
     */
    protected val subVideoTrackList = ArrayList<TrackInfo>()
    protected val infoOrImageStickerTrackList = ArrayList<TrackInfo>()
    protected val filterTrackList = ArrayList<TrackInfo>()
    protected val adjustTrackList = ArrayList<TrackInfo>()
    protected val textStickerTrackList = ArrayList<TrackInfo>()
    protected val videoEffectList = ArrayList<TrackInfo>()
    protected val audioTrackList = ArrayList<TrackInfo>()
    /**
     * Until this is set true, updateVideoCover returns at once and coverPath never changes.
     */
    var openVideoCover = false

    // 暴露的 LiveData
    val mainTrackState: LiveData<NLETrack> = _mainTrackState
    val trackPanelState: LiveData<NLEModel> = _trackPanelState
    /**
     * Mute is assigned on every update, but distinctUntilChanged passes a value on only when it
     * differs from the last one delivered.
     */
    val trackPanelMuteState: LiveData<Boolean> = Transformations.distinctUntilChanged(_trackPanelMuteState)
    val trackPanelMuteEnableState: LiveData<Boolean> = Transformations.distinctUntilChanged(_trackPanelMuteEnableState)
    val trackSelectState: LiveData<TrackPanelSelectState> = _trackPanelSelectState
    val coverPath: LiveData<String> = Transformations.distinctUntilChanged(_coverPath)
    val subTrackList: LiveData<List<TrackInfo>> = _subTrackList
    val maxTimeState: LiveData<TrackPanelTimeState> = Transformations.distinctUntilChanged(_maxTimeState)

    val subTrackState: LiveData<SubTrackTypeState> = Transformations.distinctUntilChanged(_subTrackTrackType)
    val playHeadState: LiveData<Int> = Transformations.distinctUntilChanged(_trackPanelTimePlayHeadState)
    /**
     * These four are declared without a LiveData type, so they are MutableLiveData to outside
     * callers as well.
     */
    val dropTrackState = _dropTrackState
    val textStickerTrack = _textStickerTrack
    val audioTrack = _audioTrack
    val stickerTrack = _stickerTrack

    var isCanvasEdit: Boolean = false
    /**
     * When null, every non-origin audio track is listed; when set, only tracks for which it
     * returns true are listed.
     */
    var audioTrackFilter: ((NLETrack) -> Boolean)? = null


    fun updateNLEModel(newModel: NLEModel) {
        // If the stage cannot be cast to NLEModel, nothing is updated at all. The diffs run before
        // nleModel and lastStageModel are overwritten, because they compare against the previous
        // call's stage.
        val newStage = NLEModel.dynamicCast(newModel.stage) ?: return
        lightMainTrackDiff(newStage, newModel)
        filterTracks(newStage, newModel)
        // The first value is the latest end among enabled tracks not opted out via follow_max; the
        // second is the main track's own end, or 0 without a main track.
        _maxTimeState.value =
            TrackPanelTimeState(findMaxTargetEndExclude(newModel), newModel.mainTrack?.maxEnd ?: 0)
        _trackPanelState.value = newModel
        _trackPanelMuteState.value = isMute(newModel)
        _trackPanelMuteEnableState.value = true
        nleModel = newModel
        lastStageModel = newStage
        // Cover and first-init hook come last, so onfirstInit sees lists and LiveData already
        // filled for this model.
        updateVideoCover(newModel)
        if (firstInit) {
            firstInit = false
            onfirstInit()
        }
    }

    private fun updateVideoCover(newModel: NLEModel) {
        if (!openVideoCover) {
            return
        }

        // A missing cover or snapshot gives an empty path, which is still posted if it differs
        // from the current value.
        val resourcePath = newModel.cover?.snapshot?.resourceFile ?: ""
        if (_coverPath.value != resourcePath) {
            _coverPath.value = resourcePath
            DLog.d("Cover", "updateVideoCover:${_coverPath.value.toString()} newModel:${(newModel.javaClass.toString())} ")
        }
    }

    /**
     * Takes the largest maxEnd over enabled tracks whose follow_max extra is not exactly "FALSE".
     * With ends 5000000 and 8000000 and the second marked FALSE, it returns 5000000; with no
     * qualifying tracks it returns 0.
     */
    private fun findMaxTargetEndExclude(newModel: NLEModel): Long {
        var maxTimeStamp = 0L
        newModel.tracks.filter {
            it.getExtra("follow_max") != "FALSE" && it.enable
        }.onEach {
            val lastEndTime = it.maxEnd
            if (lastEndTime > maxTimeStamp) {
                maxTimeStamp = lastEndTime
            }
        }
        return maxTimeStamp
    }

    open fun switchSubTrackState(subTrackState: TrackState) {
        // The previous state is read before the overwrite, so the list is only republished when
        // the state actually changes.
        val lastTrackState = this.subTrackState.value?.trackState
        _subTrackTrackType.value = _subTrackTrackType.value?.copy(trackState = subTrackState)
        if (lastTrackState != subTrackState) {
            // 二级菜单状态改变后子轨道查询也需要更新
            _subTrackList.value = curSubTrackList
        }
    }

    /**
     * Republishes the list for the current state without any diff, for callers that need a refresh
     * outside updateNLEModel.
     */
    fun updateSubTrackList() {
        _subTrackList.value = curSubTrackList
    }

    open fun setSelectState(state: TrackPanelSelectState, fromBlackArea: Boolean = false) {
        // The base version ignores fromBlackArea; only overrides can act on it.
        _trackPanelSelectState.value = state
    }

    val timeStamp: Long
        get() = trackPanelTimeStamp

    val curNLEModel: NLEModel?
        get() = nleModel

    /**
     * A null state falls to the else branch of getTrackTypeList and yields an empty list.
     */
    protected val curSubTrackList: List<TrackInfo>
        get() = getTrackTypeList(_subTrackTrackType.value?.trackState)
    /**
     * 主轨道变化时才更新主轨道LiveData
     */
    private fun lightMainTrackDiff(newStage: NLEModel, newModel: NLEModel) {
        // No main track means no change. On the first call it always publishes; later it publishes
        // only when the previous stage's main track stringId differs from the new main track's
        // stage stringId.
        val newMainTrack = newModel.mainTrack ?: return
        val newMainTrackStage = newMainTrack.stage
        val lastStage = lastStageModel?.mainTrack
        if (lastStage == null) {
            _mainTrackState.value = newMainTrack
            Log.d(TAG, "diff: init mainTrack")
        } else if (lastStage.stringId != newMainTrackStage?.stringId) {
            _mainTrackState.value = newMainTrack
        }
    }

    /**
     * newStage drives the diff and nleModel supplies the content. When the diff finds nothing,
     * every list, the playhead LiveData and afterFilterSubTracks keep their previous state.
     */
    private fun filterTracks(newStage: NLEModel, nleModel: NLEModel) {
        //做一次diff，子轨道没有变化时直接返回
        if (!isSubTrackChanged(newStage)) {
            return
        }

        // 1. 清空装载子轨道列表
        subVideoTrackList.clear()
        infoOrImageStickerTrackList.clear()
        filterTrackList.clear()
        adjustTrackList.clear()
        audioTrackList.clear()
        textStickerTrackList.clear()
        videoEffectList.clear()
        // 按照effect的原始层级划分子轨道
        val videoEffectMap = LinkedHashMap<Int, ArrayList<NLETrackSlot>>()

        // 2. 按照track类型拆分
        nleModel.tracks.filter {
            // 剔除不可见的track
            it.enable
        }.onEach {
            when (it.nleTrackType()) {
                NLETrackType.VIDEO -> {
                    // The main video track adds no sub track, only its video effects.
                    if (!it.mainTrack) {
                        subVideoTrackList.add(TrackInfo(it.layer, it.layer, NLETrackType.VIDEO, it.sortedSlots))
                    }
                    if (it.videoEffects.isNotEmpty()) {
                        val videoEffectSlots = it.videoEffects
                        videoEffectSlots.forEach { slot ->
                            val mapValue = videoEffectMap[slot.layer]
                            // A new list always starts with one slot, so an existing entry is
                            // never empty and the else branch only runs for unseen layers.
                            if (mapValue != null && mapValue.isNotEmpty()) {
                                mapValue.add(slot)
                            } else {
                                videoEffectMap[slot.layer] = ArrayList<NLETrackSlot>().apply { this.add(slot) }
                            }
                        }
                    }
                }
                NLETrackType.AUDIO -> {
                    // Audio tracks whose AudioTrackType extra is ORIGIN are never listed, whatever
                    // audioTrackFilter says.
                    if (!it.hasExtra("AudioTrackType") || it.getExtra("AudioTrackType") != "ORIGIN") {
                        if (audioTrackFilter == null) {
                            // 不需要过滤
                            audioTrackList.add(TrackInfo(it.layer, it.layer, NLETrackType.AUDIO, it.sortedSlots))
                        } else if (audioTrackFilter?.invoke(it) == true) {
                            // 需要过滤
                            audioTrackList.add(TrackInfo(it.layer, it.layer, NLETrackType.AUDIO, it.sortedSlots))
                        }
                    }
                }
                NLETrackType.STICKER -> {
                    // Sticker tracks of any other resource type go into no list.
                    if (it.resourceType == NLEResType.TEXT_STICKER || it.resourceType == NLEResType.TEXT_TEMPLATE) {
                        textStickerTrackList.add(TrackInfo(it.layer, it.layer, NLETrackType.STICKER, it.sortedSlots))
                    } else if (it.resourceType == NLEResType.INFO_STICKER || it.resourceType == NLEResType.IMAGE_STICKER) {
                        infoOrImageStickerTrackList.add(TrackInfo(it.layer, it.layer, NLETrackType.STICKER, it.sortedSlots))
                    }
                }
                NLETrackType.FILTER -> {
                    // Filter tracks with no slots, or whose first slot has no filters, are
                    // dropped. Only the first filter of the first slot decides between the adjust
                    // list and the filter list.
                    if (it.slots.size > 0) {
                        val firstSlot = it.slots.first()
                        if (!firstSlot.filters.isNullOrEmpty()) {
                            // 按第一个filter的资源类型区分调节和滤镜
                            if (it.slots.first().filters[0].segment.effectSDKFilter.resourceType == NLEResType.ADJUST) {
                                adjustTrackList.add(TrackInfo(it.layer, it.layer, NLETrackType.FILTER, it.sortedSlots))
                            } else {
                                filterTrackList.add(TrackInfo(it.layer, it.layer, NLETrackType.FILTER, it.sortedSlots))
                            }
                        }
                    }
                }
                NLETrackType.EFFECT -> {
                    // 同一个layer的放在同一个map中
                    it.slots.onEach { slot ->
                        val mapValue = videoEffectMap[slot.layer]
                        if (mapValue != null && mapValue.isNotEmpty()) {
                            mapValue.add(slot)
                        } else {
                            videoEffectMap[slot.layer] = ArrayList<NLETrackSlot>().apply { this.add(slot) }
                        }
                    }
                }
                else -> {
                    // Other track types are only logged and contribute to no list.
                    DLog.d(TAG, "found unknown track type ${it.trackType}")
                }
            }
        }

        videoEffectMap.onEach { (t, u) ->
            run {
                // The layer key is used as both layer and veLayer, and the slots keep the order
                // they were added in.
                videoEffectList.add(TrackInfo(t, t, NLETrackType.EFFECT, u))
            }
        }

        // 3. 排序
        if (subVideoTrackList.size > 1) {
            subVideoTrackList.sortBy { track ->
                track.layer
            }
        }

        if (infoOrImageStickerTrackList.size > 1) {
            infoOrImageStickerTrackList.sortBy { track ->
                track.layer
            }
        }

        if (adjustTrackList.size > 1) {
            adjustTrackList.sortBy { track ->
                track.layer
            }
        }

        if (filterTrackList.size > 1) {
            filterTrackList.sortBy {
                it.layer
            }
        }

        if (audioTrackList.size > 1) {
            audioTrackList.sortBy {
                it.layer
            }
        }

        if (textStickerTrackList.size > 1) {
            textStickerTrackList.sortBy {
                it.layer
            }
        }

        if (videoEffectList.size > 1) {
            videoEffectList.sortBy {
                it.layer
            }
        }

        // This must run after sorting, since each track with a layer above 300 gets its index in
        // the sorted list.
        adjustTrackListUILayer()

        // 4. 拖拽需要的信息
        updateDropTrack(subVideoTrackList)

        // 5. 更新LiveData
        _subTrackList.value = curSubTrackList
        // The three lists posted here ignore the TrackState and are always sent, unlike
        // subTrackList.
        _textStickerTrack.value = textStickerTrackList
        _audioTrack.value = audioTrackList
        _stickerTrack.value = infoOrImageStickerTrackList

        // 6. 调整playhead
        _trackPanelTimePlayHeadState.value = adjustTimePlayHeadLength(curSubTrackList)

        // Runs only when the diff found a change, after all LiveData for this pass are set.
        afterFilterSubTracks()
    }

    private fun updateDropTrack(newTracks: List<TrackInfo>) {
        // A new DropTrackState is posted when the stored count differs from the new size (a null
        // state counts as different) or when a picture-in-picture change was flagged. Stored 2 and
        // new 3 posts; stored 2 and new 2 with no flag keeps the old state.
        val hasTrackChanged = dropTrackState.value?.num == newTracks.size
        if (!hasTrackChanged || isSubVideoChanged) {
            _dropTrackState.value = DropTrackState(newTracks.size, newTracks)
        }
    }

    private fun isSubTrackChanged(newModel: NLEModel): Boolean {
        isSubVideoChanged = false
        // 从内容角度判断是否修改
        val lastSortedTracks = lastStageModel?.sortedTracks ?: return true
        val newSortedTracks = newModel.sortedTracks
        // When the counts differ, the result is always true; the picture-in-picture check only
        // decides whether isSubVideoChanged is set.
        if (lastSortedTracks.size != newSortedTracks.size) {
            // 尝试diff一下是不是副轨发生修改
            diffSubVideoChanged(lastSortedTracks, newSortedTracks)
            return true
        }

        // 长度相同在逐个对比
        for (index in newSortedTracks.indices) {
            val oldTrack = lastSortedTracks[index]
            val newTrack = newSortedTracks[index]
            // An effect change on the main track at any index forces a rebuild.
            if (isMainTrackEffectChange(oldTrack, newTrack)) {
                return true
            }
            // 对于子轨道，只需要判断track绑定slot数据信息是否修改
            if (!oldTrack.mainTrack && oldTrack.stringId != newTrack.stringId) {
                if (oldTrack.nleTrackType() != NLETrackType.VIDEO) {
                    diffSubVideoChanged(lastSortedTracks, newSortedTracks)
                    return true
                } else {
                    // 视频子轨道需要判断是不是画中画的改变：slot数量、特效或slot数据改变
                    if (pipTrackDiff(oldTrack, newTrack)) {
                        isSubVideoChanged = true
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Returns nothing and only sets isSubVideoChanged. It compares the picture-in-picture tracks
     * of both lists, first by count and then pairwise by index.
     */
    private fun diffSubVideoChanged(lastSortedTracks: List<NLETrack>, newSortedTracks: List<NLETrack>) {
        val lastSortedSubTracks = lastSortedTracks.filter { isPipTrack(it) }
        val newSortedSubTracks = newSortedTracks.filter { isPipTrack(it) }
        if (lastSortedSubTracks.size != newSortedSubTracks.size) {
            isSubVideoChanged = true
            return
        } else if (newSortedSubTracks.isNotEmpty()) {
            // 长度相等时逐个对比画中画轨道
            for (index in newSortedSubTracks.indices) {
                val oldTrack = lastSortedSubTracks[index]
                val newTrack = newSortedSubTracks[index]
                if (oldTrack.stringId != newTrack.stringId) {
                    if (pipTrackDiff(oldTrack, newTrack)) {
                        isSubVideoChanged = true
                        return
                    }
                }
            }
        }
    }

    /**
     * Changed when the slot counts differ, when isNodeChanged reports a difference in video
     * effects, or when a pair of slots with different stringIds differs in diffVideoTrack or in
     * keyframe count.
     */
    private fun pipTrackDiff(oldTrack: NLETrack, newTrack: NLETrack): Boolean {
        val oldSlots = oldTrack.sortedSlots
        val newSlots = newTrack.sortedSlots
        if (oldSlots.size != newSlots.size) {
            return true
        }
        val oldVideoEffects = oldTrack.videoEffects
        val newVideoEffects = newTrack.videoEffects

        if (isNodeChanged(oldVideoEffects, newVideoEffects)) {
            return true
        }
        // 内容判断
        for (index in newSlots.indices) {
            val oldSlot = oldSlots[index]
            val newSlot = newSlots[index]
            if (oldSlot.stringId != newSlot.stringId) {
                if (diffVideoTrack(oldSlot, newSlot)) {
                    return true
                } else if (oldSlot.keyframes.size != newSlot.keyframes.size) {
                    // 关键帧数量改变
                    return true
                }
            }
        }
        return false
    }

    private fun isMainTrackEffectChange(oldTrack: NLETrack, newTrack: NLETrack): Boolean {
        // 对于主轨道，只判断track上的effect数据信息是否发生修改
        var isMainEffectChanged = false
        // Only pairs where either side is the main track are checked; for any other pair this
        // returns false.
        if (oldTrack.mainTrack || newTrack.mainTrack) {
            val oldVideoEffects = oldTrack.videoEffects
            val newVideoEffects = newTrack.videoEffects
            isMainEffectChanged = isNodeChanged(oldVideoEffects, newVideoEffects)
        }
        return isMainEffectChanged
    }

    /**
     * 调整playHead的长度
     */
    protected open fun adjustTimePlayHeadLength(subTrackList: List<TrackInfo>): Int {
        // The base version returns 48dp whatever the list holds; subclasses override it to size
        // the playhead.
        return SizeUtil.dp2px(48f)
    }

    private fun adjustAudioLayer() {
        if (subVideoTrackList.isNotEmpty() && audioTrackList.isNotEmpty()) {
            // last() is the largest pip layer only because the list is sorted by then. With the
            // top pip layer at 2, audio layer 0 becomes 3, and veLayer is kept.
            val maxVideo = subVideoTrackList.last().layer
            // 音频轨道层级排在最后一个画中画轨道之后
            val newList = audioTrackList.map {
                TrackInfo(
                    layer = it.layer + maxVideo + 1,
                    veLayer = it.veLayer,
                    trackType = it.trackType,
                    slotList = it.slotList
                )
            }
            audioTrackList.clear()
            audioTrackList.addAll(newList)
        }
    }

    fun getMainTrackSlotByCurrentTime(timestamp: Long): CurrentSlotInfo {
        var index = -1
        var targetSlot: NLETrackSlot? = null
        mainTrackState.value?.sortedSlots?.forEachIndexed { slotIndex, trackSlot ->
            if (timestamp <= trackSlot.measuredEndTime / 1000 && (trackSlot.startTime / 1000) <= timestamp) {
                index = slotIndex
                targetSlot = trackSlot
            }
        }
        // With no main track or no match, index stays -1 and the slot stays null.
        return CurrentSlotInfo(index, targetSlot, timestamp * 1000)
    }

    protected fun getTrackTypeList(type: TrackState?): List<TrackInfo> {
        // NORMAL, AUDIO and AUDIORECORD all map to the audio list; any other or null state gives
        // an empty list.
        return when (type) {
            TrackState.NORMAL -> audioTrackList
            TrackState.PIP -> subVideoTrackList
            TrackState.AUDIO -> audioTrackList
            TrackState.AUDIORECORD -> audioTrackList
            TrackState.TEXT -> textStickerTrackList
            TrackState.STICKER -> infoOrImageStickerTrackList
            TrackState.VIDEOEFFECT -> videoEffectList
            TrackState.ADJUST -> adjustTrackList
            TrackState.FILTER -> filterTrackList
            else -> {
                emptyList()
            }
        }
    }

    private fun adjustTrackListUILayer() {
        adjustTrackUILayer(subVideoTrackList)
        adjustTrackUILayer(infoOrImageStickerTrackList)
        adjustTrackUILayer(adjustTrackList)
        adjustTrackUILayer(filterTrackList)
        adjustTrackUILayer(audioTrackList)
        adjustTrackUILayer(textStickerTrackList)
        adjustTrackUILayer(videoEffectList)
    }

    private fun adjustTrackUILayer(trackList: ArrayList<TrackInfo>) {
        for (index in trackList.indices) {
            val oldTrackInfo = trackList[index]
            // Only layers above 300 are replaced, by the list index; others stay as they are.
            // Layers [1, 305, 400] become [1, 1, 2].
            if (oldTrackInfo.layer > 300) {
                trackList[index] = trackList[index].copy(
                    layer = index
                )
            }
        }
    }

    /**
     * The original sound counts as muted only when every original-audio slot on the main track,
     * and each of its keyframes, has volume 0. A segment that yields null from the cast compares
     * unequal to 0f and so ends as not muted.
     */
    private fun isMute(newModel: NLEModel): Boolean {
        //计算原声静音状态
        var flag = false
        var audioSlotNum = 0
        newModel.mainTrack?.slots?.forEach { slot ->
            if (slot.hasOriginAudio()) {
                flag = true
                audioSlotNum++
                if (NLESegmentAudio.dynamicCast(slot.mainSegment)?.volume != 0f) {
                    return false
                }
                slot.keyframes.forEach {
                    //判断关键帧是否静音
                    if (NLESegmentAudio.dynamicCast(it.mainSegment)?.volume != 0f) {
                        return false
                    }
                }
            }
        }

        // Without original-audio slots, the main track's is_maintrack_mute extra decides:
        // toBoolean is true only for "true" in any case, and a null result or no main track counts
        // as muted.
        if (!flag) {
            // 主轨道没有原声时按主轨道的静音标记判断，没有标记时视为静音
            return newModel.mainTrack?.getExtra("is_maintrack_mute")?.toBoolean() ?: true
        }

        return true
    }

    /**
     * Empty hook, called once after the first update has set all state.
     */
    protected open fun onfirstInit() {

    }

    /**
     * Empty hook, called after each rebuild of the sub-track lists.
     */
    protected open fun afterFilterSubTracks() {

    }
}
