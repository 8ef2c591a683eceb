/*
 * Binds the main video track layout to the editor's view models. Construction registers a
 * thumbnail request with the frame cache, hands clip and frame callbacks to the layout, and starts
 * observing track, tag and transition updates. Track reloads, zoom and scroll all update that
 * shared request or ask the frame cache to refresh, and scroll refreshes are held back by a
 * distance threshold. During a clip drag, the callbacks write the clip index, side and offset into
 * the same request, seek the player to the dragged edge, and lock seeking to that segment until
 * stopClip.
 */
package com.ss.ugc.android.editor.track.control

import android.graphics.Bitmap
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.theme.ThemeStore
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.track.data.TrackPanelSelectState
import com.ss.ugc.android.editor.track.data.UpdateType
import com.ss.ugc.android.editor.track.frame.MainVideoCustomFrameRequest
import com.ss.ugc.android.editor.track.viewmodels.FrameCacheViewModel
import com.ss.ugc.android.editor.track.viewmodels.MainTrackViewModel
import com.ss.ugc.android.editor.track.widget.ItemClipCallback
import com.ss.ugc.android.editor.track.widget.MultiTrackLayout
import com.ss.ugc.android.editor.track.widget.TrackConfig
import com.ss.ugc.android.editor.track.widget.TrackStyle
import kotlin.math.abs

class MainTrackController(
    private val activity: FragmentActivity,
    private val multiTrack: MultiTrackLayout
) {
    companion object {
        const val TAG = "MainTrackController"
        /**
         * Scroll distance of five thumbnail widths that must build up before a scroll triggers
         * another frame cache refresh.
         */
        val CACHE_REFRESH_THRESHOLD = 5 * TrackConfig.THUMB_WIDTH
    }

    // 视频数据更新
    private val mainTrackViewModel: MainTrackViewModel = ViewModelProvider(activity).get(MainTrackViewModel::class.java)
    // 视频缩略图数据更新
    private val frameCacheViewModel: FrameCacheViewModel = ViewModelProvider(activity).get(FrameCacheViewModel::class.java)
    /**
     * Resolved on first use; each clip callback checks hasInitialized before touching the player
     * or the session.
     */
    private val nleEditorContext by lazy { ContextProvider.get(activity) }
    // 缩略图缓存请求
    private var cacheRequest = MainVideoCustomFrameRequest(multiTrack)
    // 空主轨长度
    private var adjustDuration: Long = 0
    // 缩略图上次缓存滑动距离
    private var lastCacheRefreshScrollX = 0
    /**
     * Its showEmptyMainTrack flag decides whether addAdjustLayout does anything.
     */
    private val config = ThemeStore.getTrackUIConfig()

    // 主轨item裁剪回调
    private val clipCallback = object : ItemClipCallback {
        override fun startClip(segment: NLETrackSlot, index: Int) {
            // The index is stored on the shared request before the refresh, so that refresh runs
            // with the clipped item set.
            cacheRequest.clipIndex = index
            frameCacheViewModel.refreshFrameCache()
            if (nleEditorContext.hasInitialized) {
                nleEditorContext.nleSession?.mediaRuntimeApi?.lockSeekVideoClip(segment.uuid)
            }
        }

        override fun clipStateChanged(
            slot: NLETrackSlot,
            side: Int,
            start: Int,
            duration: Int,
            index: Int,
            offset: Float
        ) {
            cacheRequest.clipIndex = index
            cacheRequest.clipOffset = offset
            cacheRequest.clipSide = side

            val video = NLESegmentVideo.dynamicCast(slot.mainSegment)
            // side为0时拖动左边界，否则拖动右边界
            val currentTime = (if (side == 0) {
                // Slot start is scaled by 1000 to match start and duration. For example, startTime
                // 2000000, timeClipStart 500000 and a left edge at 800 give 2000 + (800 - 500) =
                // 2300. With duration 1000, the right edge gives 2000 + 1300 - 1 = 3299, so the
                // seek lands just inside the clip end.
                slot.startTime / 1000 + (start - video.timeClipStart / 1000)
            } else {
                slot.startTime / 1000 + (start + duration - video.timeClipStart / 1000) - 1
            }).toInt()
            if (nleEditorContext.hasInitialized) {
                nleEditorContext.player.seek(currentTime)
            }
        }

        override fun stopClip() {
            // Clears the drag state written by clipStateChanged before the closing refresh.
            cacheRequest.clipIndex = -1
            cacheRequest.clipOffset = 0f
            cacheRequest.clipSide = -1
            frameCacheViewModel.refreshFrameCache()
            if (nleEditorContext.hasInitialized) {
                nleEditorContext.nleSession?.mediaRuntimeApi?.unlockSeekVideoClip()
            }
        }
    }

    // 缩略图与节拍点回调，节拍点暂未实现
    private val reactCallback = object : MultiTrackLayout.ReactCallback {
        override fun getMusicBeats(): List<Long> {
            return emptyList();
        }

        override fun addTailLeader() {
        }

        override fun getFrameBitmap(
            path: String,
            timestamp: Int,
            lastModify: Long
        ): Bitmap? {
            // Bitmap lookup is keyed by path, timestamp and modification time and is delegated
            // entirely to the frame cache.
            return frameCacheViewModel.getFrameBitmap(path, timestamp, lastModify)
        }

        override fun getPlayPosition(): Long {
            return 0L
        }
    }

    init {
        // The request is registered before the callbacks and observers are set up, so any refresh
        // they trigger already includes it.
        frameCacheViewModel.addFrameRequest(cacheRequest)
        multiTrack.setCallback(clipCallback, reactCallback)
        initObserve()
    }

    /**
     * 主轨数据变化后调用，触发主轨其它数据变化
     */
    fun updateNLETrack(mainTrack: NLETrack) {
        mainTrackViewModel.updateNLETrack(mainTrack)
        Log.d(TAG, "updateNLETrack")
    }

    /**
     * 刷新主轨所有标签
     */
    fun refershAllTag() {
        multiTrack.refreshAllTag()
    }

    /**
     * 监听主轨数据变化
     */
    private fun initObserve() {
        // 视频数据更新
        mainTrackViewModel.trackUpdate.observe(activity) {
            // 重新加载主轨，因为数据源变化
            if (it.updateType == UpdateType.RELOAD_ALL) {
                // RELOAD_ALL rebuilds the track from new slots, RESET_NLE only relays out the
                // existing items, and any other update type is ignored here.
                reloadVideoTrack(it.trackSlots)
                // 在原数据源上重新布局
            } else if (it.updateType == UpdateType.RESET_NLE) {
                multiTrack.updateSegmentList(it.trackSlots)
            }
        }

        // 标签更新
        mainTrackViewModel.tagUpdate.observe(activity) {
            multiTrack.refreshAllTag()
        }

        // 转场更新
        mainTrackViewModel.animUpdate.observe(activity) {
            multiTrack.setVideoAnimChange(it.first, it.second)
        }
    }

    /**
     * 添加空主轨
     */
    fun addAdjustLayout(duration: Long) {
        if (!config.showEmptyMainTrack) {
            // When the flag is off, adjustDuration keeps its old value, so the re-add in
            // reloadVideoTrack also does nothing.
            return
        }
        multiTrack.addAdjustLayout(duration)
        adjustDuration = duration
    }

    /**
     * 保证数据变化后，主轨先重新布局，保证相关数据完全变化后，再更新缩略图
     */
    fun reloadVideoTrack(slots: List<NLETrackSlot>) {
        multiTrack.init(slots)
        // The empty track is re-added with the last recorded duration after init. The refresh runs
        // last, so thumbnails are built from the new slots.
        addAdjustLayout(adjustDuration)
        cacheRequest.slots = slots
        frameCacheViewModel.refreshFrameCache()
    }

    /**
     * 更新主轨ScrollX
     */
    fun updateScrollX(scrollX: Int, onlyRefreshFile: Boolean = false, mustRefresh: Boolean = false) {
        multiTrack.updateScrollX(scrollX)

        // 缩略图视口滑动优化，累计滑动一定长度，再更新相关缓存，提高流程
        if (abs(scrollX - lastCacheRefreshScrollX) >= CACHE_REFRESH_THRESHOLD || mustRefresh) {
            frameCacheViewModel.refreshFrameCache(onlyRefreshFile)
            lastCacheRefreshScrollX = scrollX
        }
    }

    /**
     * 更新主轨缩放比列
     */
    fun setScaleSize(scale: Double) {
        // Scale is applied first so that the empty track resize and the thumbnail refresh both use
        // it. The relayout is requested last.
        multiTrack.setScaleSize(scale)
        multiTrack.resizeAdjustLayout()
        frameCacheViewModel.refreshFrameCache()
        multiTrack.requestLayout()
    }


    /**
     * 添加主轨Slot选中框
     */
    fun setSelectState(state: TrackPanelSelectState) {
        // Only a state that has both a track and a slot and sets updateMainTrack selects; a
        // missing index becomes -1. Every other case unselects with false.
        if (state.track == null || state.slot == null) {
            unSelectSlot(false)
        } else if (state.updateMainTrack) {
            selectSlot(state.selectIndex ?: -1, state.editType)
        } else {
            unSelectSlot(false)
        }
    }

    /**
     * 选择主轨Slot
     */
    private fun selectSlot(
        index: Int,
        style: TrackStyle = TrackStyle.LINE
    ) {
        multiTrack.selectSlot(index, style)
    }

    /**
     * 取消选择主轨Slot
     */
    private fun unSelectSlot(isJustCloseClip: Boolean = true) {
        multiTrack.unSelectSlot(isJustCloseClip)
    }


    /**
     * 设置主轨选中框样式
     */
    private fun setSelectSlotStyle(style: TrackStyle) {
        multiTrack.setSelectSlotStyle(style)
    }
}
