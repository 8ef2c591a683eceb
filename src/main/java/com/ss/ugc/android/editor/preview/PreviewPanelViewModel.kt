/*
 * Holds the preview panel's state and turns gesture changes on a track slot into edits of the NLE
 * model. The caller sets nleEditor and publishes the model through nleModel. getCanvasSize and
 * calculateSuitSize fit the canvas into the parent view, and getSlotRect maps a slot's transform
 * into a pixel rectangle in that parent. The updateSlot methods change the slot in place and then,
 * depending on RefreshLevel, either commit through the editor (throttled by frequencyLimitedCommit
 * while dragging) or only republish the model. Throttling shares lastCommitTime and a main-looper
 * handler, and clearAndCommit drops pending delayed commits before committing at once.
 */
package com.ss.ugc.android.editor.preview

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.SizeF
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.preview.ext.markOnlyRefreshPreviewPanel
import com.ss.ugc.android.editor.preview.ext.unMarkOnlyRefreshPreviewPanel
import com.ss.ugc.android.editor.preview.material.IMaterial
import com.ss.ugc.android.editor.preview.material.coordinate.CoordinateRotateMode
import com.ss.ugc.android.editor.preview.material.coordinate.CoordinateXTypeEnum
import com.ss.ugc.android.editor.preview.material.coordinate.CoordinateYTypeEnum
import com.ss.ugc.android.editor.preview.model.MaterialRect
import com.ss.ugc.android.editor.preview.utils.LogUtils

class PreviewPanelViewModel : ViewModel() {

    /**
     * While this is null, every updateSlot method and clearAndCommit does nothing, and the slot is
     * left unchanged.
     */
    var nleEditor: NLEEditor? = null
    /**
     * getSlotRect reads canvasRatio from this value, and the PREVIEW_PANEL_INTERNAL branches
     * reassign it so observers redraw without a commit.
     */
    val nleModel = MutableLiveData<NLEModel?>()
    val currentPlayProcess = MutableLiveData<Long?>()
    /**
     * Filled by the first getCanvasSize call; once set, it is returned whatever the parent's
     * measured size is.
     */
    val canvasSize= MutableLiveData<SizeF>()
    internal var canvasRatio:Float? = null
    private val _notifyInvalidate = MutableLiveData<Unit>()
    val notifyInvalidate: LiveData<Unit> = _notifyInvalidate
    private val _currentSelectedSlot = MutableLiveData<Pair<NLETrack, NLETrackSlot>?>()
    val currentSelectedSlot: LiveData<Pair<NLETrack, NLETrackSlot>?> = _currentSelectedSlot

    /**
     * Time of the last or next scheduled commit, in SystemClock.elapsedRealtime milliseconds. 0
     * means no throttled commit has happened yet. While a delayed commit is pending, it holds that
     * commit's future time.
     */
    private var lastCommitTime: Long = 0L
    /**
     * Bound to the main looper, so delayed commits run on the main thread; clearAndCommit removes
     * everything posted to it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 设置当前选中的slot
     */
    fun setCurrentSelectedSlot(selectedSlot: Pair<NLETrack, NLETrackSlot>?){
        // Uses LiveData's value setter, so it must be called on the main thread.
        _currentSelectedSlot.value = selectedSlot
    }
    /**
     * 计算画布尺寸
     */
    fun getCanvasSize(viewParent: View): SizeF {
        // The cached size wins. Otherwise the model's ratio is used, falling back to 9:16, and the
        // result is cached before it is returned.
        return canvasSize.value ?: (calculateSuitSize(
            nleModel.value?.canvasRatio
                ?: 9f / 16f,
            viewParent.measuredWidth.toFloat(),
            viewParent.measuredHeight.toFloat()
        ).also { canvasSize.value = it })
    }


    /**
     * 根据画布尺寸、父控件尺寸，调整画布展示尺寸
     * @param ratio : 画布的width，height之比
     * @param parentWidth：父控件的宽度
     * @param parentHeight：父控件的高度
     *
     * 算法：先用 parentWidth / ratio 算出适合 parentWidth的高度，如果大于父控件的高度，则说明超过上限
     * 就以parentHeight为基准，算出宽度；否则就认为是合理的
     */
    fun calculateSuitSize(ratio: Float, parentWidth: Float, parentHeight: Float): SizeF {
        // A parent wider than the ratio makes the canvas fill the height. With ratio 0.5625 and a
        // 1080x1000 parent, 1.08 > 0.5625, which gives 562.5x1000. With a 1080x1920 parent, the
        // canvas fills the width and gives 1080x1920.
        return if (parentWidth / parentHeight > ratio) {
           val canvasWidth =  ratio * parentHeight
            if(canvasWidth.isInfinite()||canvasWidth.isNaN()
                ||parentHeight.isInfinite()||parentHeight.isNaN()
                ){
                // Fallback for non-finite results. For example, ratio 0 with a zero-width parent
                // gives 0/h = 0, not greater than 0, so the else branch computes 0/0 = NaN and
                // lands on the same fallback.
                SizeF(720f, 1280f)
            } else {
                SizeF(canvasWidth,parentHeight)
            }
        } else {
            val canvasHeight =parentWidth / ratio
            if(parentWidth.isInfinite()||parentWidth.isNaN()
                ||canvasHeight.isInfinite()||canvasHeight.isNaN()
            ){
                SizeF(720f, 1280f)
            } else {
                SizeF(parentWidth, canvasHeight)
            }

        }
    }

    /**
     * @param deltaScale 缩放比例
     * @param commitNleModel 更新nleModel
     * @param frequencyLimitedCommit 是否频率限制提交，用于拖拽时，增加性能
     * @param addOrUpdateKeyframe 具体更新属性的回调
     */
    fun updateSlotScale(
        slot: NLETrackSlot,
        deltaScale: Float,
        commitNleModel: RefreshLevel = RefreshLevel.ALL,
        frequencyLimitedCommit: Boolean = false,
        addOrUpdateKeyframe: (() -> Unit)? = null
    ) {

        nleEditor?.let {
            // Scale compounds multiplicatively. A delta of 1.2 followed by 0.5 leaves 0.6 times
            // the starting scale.
            slot.scale = slot.scale * deltaScale

            when (commitNleModel) {
                RefreshLevel.PREVIEW_PANEL_AND_VE_SEQUENCE -> {
                    // Flags the editor so this commit refreshes only the preview panel; the ALL
                    // branch of updateSlotPosition and clearAndCommit clear the flag.
                    it.markOnlyRefreshPreviewPanel()
                    if(frequencyLimitedCommit) {
                        // In the throttled path, the keyframe callback runs just before the commit
                        // it belongs to, so a call the throttle drops never runs its callback.
                        frequencyLimitedCommit(it, { addOrUpdateKeyframe?.invoke() })
                    }else {
                        addOrUpdateKeyframe?.invoke()
                        it.commit()
                    }
                }
                RefreshLevel.PREVIEW_PANEL_INTERNAL -> {
                    // Commits nothing and skips addOrUpdateKeyframe. It only re-emits the editor's
                    // model so preview observers redraw.
                    nleModel.value = nleEditor?.model
                }
                RefreshLevel.ALL -> {
                    if(frequencyLimitedCommit) {
                        frequencyLimitedCommit(it, { addOrUpdateKeyframe?.invoke() })
                    }else {
                        addOrUpdateKeyframe?.invoke()
                        it.commit()
                    }
                }
                else -> {}
            }


        }

    }

    /**
     * 更新属性
     * @param deltaCanvasX 画布坐标X的增量
     * @param deltaCanvasY 画布坐标Y的增量
     */
    fun updateSlotTransformXY(
        slot: NLETrackSlot,
        deltaCanvasX: Float,
        deltaCanvasY: Float,
        commitNleModel: RefreshLevel = RefreshLevel.ALL,
        frequencyLimitedCommit: Boolean = false,
        addOrUpdateKeyframe: (() -> Unit)? = null
    ) {
        nleEditor?.let {
            // Deltas are in canvas coordinates and accumulate on the slot's current transform.
            slot.transformX = slot.transformX + deltaCanvasX
            slot.transformY = slot.transformY + deltaCanvasY
            DLog.d(
                "updateSlotTransformXY: transformX:${slot.transformX} transformY:${slot.transformY} deltaCanvasX:${deltaCanvasX}" +
                        "  deltaCanvasY:${deltaCanvasY}"
            )

            when (commitNleModel) {
                RefreshLevel.PREVIEW_PANEL_AND_VE_SEQUENCE -> {
                    it.markOnlyRefreshPreviewPanel()
                    if(frequencyLimitedCommit) {
                        // Moves in this branch are throttled at 16 ms instead of the 64 ms default
                        // used everywhere else.
                        frequencyLimitedCommit(it, { addOrUpdateKeyframe?.invoke() }, interval = 16)
                    }else {
                        addOrUpdateKeyframe?.invoke()
                        it.commit()
                    }
                }
                RefreshLevel.PREVIEW_PANEL_INTERNAL -> {
                    nleModel.value = nleEditor?.model
                }
                RefreshLevel.ALL -> {
                    if(frequencyLimitedCommit) {
                        frequencyLimitedCommit(it, { addOrUpdateKeyframe?.invoke() })
                    }else {
                        addOrUpdateKeyframe?.invoke()
                        it.commit()
                    }
                }
                else -> {}
            }
        }

    }


    fun updateSlotPosition(
        slot: NLETrackSlot,
        transformX: Float,
        transformY: Float,
        commitNleModel: RefreshLevel = RefreshLevel.ALL,
        frequencyLimitedCommit: Boolean = false,
        addOrUpdateKeyframe: (() -> Unit)? = null
    ) {

        nleEditor?.let {
            // Sets absolute coordinates, unlike updateSlotTransformXY, which adds deltas.
            slot.transformX = transformX
            slot.transformY = transformY

            DLog.d("updateSlotPosition: transformX:${slot.transformX} transformY:${slot.transformY} ")
            when (commitNleModel) {
                RefreshLevel.PREVIEW_PANEL_AND_VE_SEQUENCE -> {
                    it.markOnlyRefreshPreviewPanel()
                    if(frequencyLimitedCommit) {
                        frequencyLimitedCommit(it, { addOrUpdateKeyframe?.invoke() })
                    }else {
                        addOrUpdateKeyframe?.invoke()
                        it.commit()
                    }
                }
                RefreshLevel.PREVIEW_PANEL_INTERNAL -> {

                    nleModel.value = nleEditor?.model
                }
                RefreshLevel.ALL -> {
                    // Only this method clears the preview-only flag before an ALL commit; the
                    // other update methods leave whatever flag an earlier call set.
                    it.unMarkOnlyRefreshPreviewPanel()
                    if(frequencyLimitedCommit) {
                        frequencyLimitedCommit(it, { addOrUpdateKeyframe?.invoke() })
                    }else {
                        addOrUpdateKeyframe?.invoke()
                        it.commit()
                    }
                }
                else -> {}
            }
        }

    }

    fun updateSlotRotation(
        slot: NLETrackSlot,
        deltaDegree: Int,
        commitNleModel: RefreshLevel = RefreshLevel.ALL,
        frequencyLimitedCommit: Boolean = false,
        addOrUpdateKeyframe: (() -> Unit)? = null
    ) {

        nleEditor?.let {
            // Degrees are added as an integer delta to the current rotation.
            slot.rotation = slot.rotation + deltaDegree
            when (commitNleModel) {
                RefreshLevel.PREVIEW_PANEL_AND_VE_SEQUENCE -> {
                    it.markOnlyRefreshPreviewPanel()
                    if(frequencyLimitedCommit) {
                        frequencyLimitedCommit(it, { addOrUpdateKeyframe?.invoke() })
                    }else {
                        addOrUpdateKeyframe?.invoke()
                        it.commit()
                    }
                }
                RefreshLevel.PREVIEW_PANEL_INTERNAL -> {

                    nleModel.value = nleEditor?.model
                }
                RefreshLevel.ALL -> {
                    if(frequencyLimitedCommit) {
                        frequencyLimitedCommit(it, { addOrUpdateKeyframe?.invoke() })
                    }else {
                        addOrUpdateKeyframe?.invoke()
                        it.commit()
                    }
                }
                else -> {}
            }
        }


    }

    fun notifyInvalidate() {
        // Emits Unit on every call, so observers fire each time even though the value never
        // changes.
        _notifyInvalidate.value = Unit
    }


    /**
     * 1、RATIO relative to canvas
     * 2、variable objectSize represent :child materialSize before be applied scale and rotation
     */
    fun getSlotRect(
        material: IMaterial,
        parentView: View?,
        slot: NLETrackSlot?
    ): MaterialRect? {

        val ratio: Float? = nleModel.value?.canvasRatio
        // No rectangle without a slot, a parent or a model ratio. getCanvasSize's 9:16 fallback is
        // not used to get past this check.
        if (slot == null || parentView == null || ratio == null) {
            return null
        }
        // A zero ratio is only logged; the calculation continues with the canvas size.
        if (ratio == 0f) {
            LogUtils.e("preview", "ratio error")
        }


        val canvasSize = getCanvasSize(parentView)

        //画布的尺寸
        val canvasWidth = canvasSize.width
        val canvasHeight = canvasSize.height

        // Flips axes so positive values point right and down in view coordinates, depending on how
        // the material defines its axes.
        val tranX =
            if (material.coordinateXType() == CoordinateXTypeEnum.RIGHT) slot.transformX else -slot.transformX
        val tranY =
            if (material.coordinateYType() == CoordinateYTypeEnum.DOWN) slot.transformY else -slot.transformY

        // 素材中心点在父控件中的坐标
        val centerX =
            tranX * canvasWidth / material.coordinateScope() + parentView.measuredWidth * 0.5f
        // Transform 0 maps to the parent's centre. For example, if coordinateScope() were 2, tranX
        // 0.5 on a 1000 px canvas would put the centre 250 px right of the parent's middle.
        val centerY =
            tranY * canvasHeight / material.coordinateScope() + parentView.measuredHeight * 0.5f

        DLog.d("Test"," tranX : $tranX tranY:$tranY  coordinateScope:${material.coordinateScope()}")


        // Returns null when the material cannot size this slot. The size is before scale and
        // rotation, which are applied below.
        val objectSize = material.getMaterialSize(slot) ?: return null

        // Rotation is negated for anticlockwise materials and truncated to an Int in the result.
        var rotation =
            if (material.coordinateRotate() == CoordinateRotateMode.ANTICLOCKWISE) -slot.rotation else slot.rotation

        // The offsets are the margins that centre the canvas. A 1080 px wide parent with a 562.5
        // px canvas gives canvasOffsetX 258.75.
        return MaterialRect(
            width = objectSize.width * slot.scale,
            height = objectSize.height * slot.scale,
            centerX = centerX,
            centerY = centerY,
            rotation = rotation.toInt(),
            canvasSize = canvasSize,
            canvasOffsetX = (parentView.measuredWidth - canvasWidth) * 0.5f,
            canvasOffsetY = (parentView.measuredHeight - canvasHeight) * 0.5f
        )

    }


    /**
     * 频率限制提交，用于拖拽时，增加性能
     * @param interval 间隔，单位毫秒
     */
    fun frequencyLimitedCommit(nleEditor: NLEEditor, beforeCommit: (() -> Unit)? = null, afterCommit: (() -> Unit)? = null, interval : Int = 64){
        //记录这次执行的时间
        val currentElapsedRealtime = SystemClock.elapsedRealtime()
        //首次执行直接执行，并记录这次执行的时间
        if(lastCommitTime == 0L){
            // The first call, while lastCommitTime is still 0, always commits immediately.
            lastCommitTime = currentElapsedRealtime
            beforeCommit?.invoke()
            nleEditor.commit()
            afterCommit?.invoke()
        }else {
            //计算比上次执行的时间间隔
            val duration = currentElapsedRealtime - lastCommitTime
            // 已有延迟提交尚未到时间，则不处理
            if(duration < 0){
                // A negative duration means a delayed commit is still pending. This call is
                // dropped, including its callbacks, and the pending commit will commit whatever
                // editor state exists when it fires.
                return
            }
            // interval 毫秒执行一次，没到则延迟执行
            if(duration >= interval){
               // At least interval ms since the last commit: commit now and restart the window.
               lastCommitTime = currentElapsedRealtime
                beforeCommit?.invoke()
                nleEditor.commit()
                afterCommit?.invoke()
            }else {
                //记录下次执行时间为：interval 后
               lastCommitTime = currentElapsedRealtime + (interval - duration)
                //延迟到 interval 时执行
                handler.postDelayed({
                    // Runs on the main looper (interval - duration) ms later. For example, with
                    // interval 64, a commit at 1000 and a call at 1030, lastCommitTime becomes
                    // 1064 and this runs after 34 ms. A call at 1040 then sees duration -24 and is
                    // dropped.
                    beforeCommit?.invoke()
                    nleEditor.commit()
                    afterCommit?.invoke()
                },  (interval - duration))
            }
        }
    }

    /**
     * 清除所有预览面板更新并立即提交
     */
    fun clearAndCommit(){
        nleEditor?.let {
            // Removes pending delayed commits so none fires after this final commit, and clears
            // the preview-only flag so the commit is a full refresh.
            handler.removeCallbacksAndMessages(null)
            it.unMarkOnlyRefreshPreviewPanel()
            nleEditor?.commit()
        }
    }
}
