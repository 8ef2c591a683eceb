/*
 * Combines coordinate conventions and gesture callbacks into one contract for a previewed material
 * such as text, stickers or picture-in-picture. A material holds an editor provider, is attached
 * to an activity and a frame layout, and draws onto the panel's canvas. It then reacts to slot
 * selection, model changes, timeline changes and edit-mode changes. canHandle decides whether a
 * tapped track slot belongs to this material.
 */
package com.ss.ugc.android.editor.preview.material

import android.graphics.Canvas
import android.util.SizeF
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.preview.RefreshLevel
import com.ss.ugc.android.editor.preview.editor.IMaterialEditor
import com.ss.ugc.android.editor.preview.material.coordinate.IMaterialCoordinate
import com.ss.ugc.android.editor.preview.material.gesture.IGestureConsumer

interface IMaterial : IMaterialCoordinate, IGestureConsumer {

    /**
     * 获得该素材预览的提供者
     */
    fun getMaterialEditor(): IMaterialEditor?

    /**
     * 设置该素材预览的提供者
     */
    fun setMaterialEditor(materialEditor: IMaterialEditor)

    /**
     * 返回当前所选中的 slot 的 size
     */
    fun getMaterialSize(slot: NLETrackSlot): SizeF?

    /**
     * 当 IMaterialManager 附属于 MaterialPanel 时调用
     */
    fun onAttached(activity: FragmentActivity, viewParent: FrameLayout)

    /**
     * Receives the hosting panel's canvas so the material can draw over the preview. There is no
     * default body, so every implementation must supply one.
     */
    fun dispatchDraw(canvas: Canvas)

    /**
     * 选中当前预览素材所对应的slot
     */
    fun onSlotSelected(track: NLETrack, slot: NLETrackSlot)

    /**
     * 取消选中当前选中的素材所对应的剪辑slot
     */
    fun onSlotUnSelected()

    /**
     * Updates the slot's position from integer relative coordinates. The RefreshLevel is optional
     * and stays null when the caller omits it.
     */
    fun onMaterialCoordinateChanged(slot: NLETrackSlot, relatX: Int, relatY: Int, commitNleModel: RefreshLevel? = null)

    /**
     * 通知 NLEModel 发生改变
     */
    fun onNLEModelChanged(nleModel: NLEModel)

    /**
     * 进入编辑模式（例如文字类在这个阶段会隐藏掉）
     */
    fun onEnterEditMode()

    /**
     * 退出编辑模式
     */
    fun onExitEditMode()

    /**
     * 当 PlayerControl 播放状态停止回调
     */
    fun onTimeLineChanged(timeLine: Long)

    /**
     * 术语 canCommitDone 是为了保证操作完成前，该素材对象
     * 仍然保持引用，
     * 默认所有操作都需要更新该素材，所以默认提交 true
     */
    fun canCommitDoneWhenOperationFinish(): Boolean = true

    /**
     * 是否能响应次 slot
     *
     * 当用户点击时，需要判断当前选中的素材属于哪一个对象（文字，贴纸，画中画...），所以如果需要相应次 slot 则返回 true
     */
    fun canHandle(track: NLETrack, slot: NLETrackSlot): Boolean
}
