package com.ss.ugc.android.editor.preview.listener

import android.view.MotionEvent
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.preview.material.IMaterial

/**
 * 在预览区域手势交互事件的回调
 */
open interface OnTouchEventListener {

    /**
    * 拦截触摸事件，如果拦截则return true，否则return false
    * 如果拦截了触摸事件，那么预览区域将不会响应任何预设的事件，包括了
    * 素材的单击、双击、移动、缩放、旋转、未消费的手势
    */
    open fun onInterceptPreviewTouchEvent(event: MotionEvent):Boolean = false

    /**
     * 手势操作没有作用到任何一个素材，返回true则表示消费了改事件，不再进行回调
     */
    open fun onUnConsumedMove(deltaX: Float, deltaY: Float):Boolean = false

    /**
     * 单击一个空白区域时,返回true则表示消费了改事件，不再进行回调
     */
    open fun onUnConsumedSingleClick(e: MotionEvent):Boolean = false

    /**
     * 双击一个空白区域时, 返回true则表示消费了改事件，不再进行回调
     */
    open fun onUnConsumedDoubleClick(e: MotionEvent):Boolean = false

    /**
     * 缩放一个空白区域时, 返回true则表示消费了改事件，不再进行回调
     */
    open fun onUnConsumedScale(deltaScale: Float):Boolean = false

    /**
     * 旋转一个空白区域时, 返回true则表示消费了改事件，不再进行回调
     */
    open fun onUnConsumedRotation(deltaDegree: Int):Boolean = false

    /**
     * 手势事件执行完毕（用户松手或手指离开屏幕）时的回调
     */
    open fun onUnConsumedOperationFinish(click:Boolean = false, doubleClick:Boolean = false,move:Boolean = false,scale:Boolean = false,rotate:Boolean = false ):Boolean = false

    /**
     * 手势事件执行完毕（用户松手或手指离开屏幕）时的回调
     */
    open fun onInterceptOperationFinish(material: IMaterial, click:Boolean = false, doubleClick:Boolean = false,move:Boolean = false,scale:Boolean = false,rotate:Boolean = false ):Boolean = false

    /**
     * 拦截素材双击事件回调，返回true则表示消费了改事件，不再进行回调
     */
    open fun onInterceptMaterialDoubleClick(
        material: IMaterial,
        track: NLETrack,
        slot: NLETrackSlot,
        e: MotionEvent
    ):Boolean = false

    /**
     * 拦截素材单击事件的回调，返回true则表示消费了改事件，不再进行回调
     */
    open fun onInterceptMaterialSingleClick(
        material: IMaterial,
        track: NLETrack,
        slot: NLETrackSlot,
        e: MotionEvent
    ):Boolean = false

    /**
     * 拦截素材移动的回调，返回true则表示消费了改事件，不再进行回调
     */
    open fun onInterceptMaterialMove(
        material: IMaterial,
        track: NLETrack,
        slot: NLETrackSlot,
        pointerCount: Int,
        deltaX: Float,
        deltaY: Float,
        deltaCanvasX:Float,
        deltaCanvasY:Float
    ):Boolean = false

    /**
     * 拦截素材缩放的回调，返回true则表示消费了改事件，不再进行回调
     */
    open fun onInterceptMaterialScale(
        material: IMaterial,
        track: NLETrack,
        slot: NLETrackSlot,
        deltaScale: Float
    ):Boolean = false

    /**
     * 拦截素材旋转的回调，返回true则表示消费了改事件，不再进行回调
     */
    open fun onInterceptMaterialRotation(
        material: IMaterial,
        track: NLETrack,
        slot: NLETrackSlot,
        deltaDegree: Int
    ):Boolean = false


}
