/*
 * Declares what a preview panel offers: it takes the NLE model and the current playback time,
 * renders on a SurfaceView, and lets materials be registered under a string key, selected, and
 * edited by touch. The material being edited and its position are published as LiveData, and
 * getCurrentMaterial returns it together with its key.
 */
package com.ss.ugc.android.editor.preview

import android.graphics.Point
import android.view.SurfaceView
import androidx.lifecycle.LiveData
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.preview.listener.OnTouchEventListener
import com.ss.ugc.android.editor.preview.material.IMaterial

/**
 * @Description 预览面板接口。
 */
interface IPreviewPanel {
    fun updateNLEModel(nleModel: NLEModel)
    fun updateTimeline(currentTime: Long)
    fun getPreViewSurface(): SurfaceView
    fun enableTouchEvent(enable: Boolean)
    fun exitCurrentEditMode()
    fun enableEditMode(enable: Boolean)
    fun unSelectedSlot()
    /**
     * Selection is given as a track and slot pair and cleared with unSelectedSlot.
     */
    fun setSelectedSlot(track: NLETrack, slot: NLETrackSlot)

    /**
     * 唯一标识。
     *
     * 如果
     * TrackType.VIDEO，materialKey 是图片或视频文件的路径，
     * TrackType.STICKER, materialKey 是贴纸的 uuid
     *
     */
    fun enterMaterialEditMode(materialKey: String)
    fun enterAndLockMaterialEditMode(materialKey: String)
    fun setOnPreViewTouchEventListener(onTouchEventListener: OnTouchEventListener)
    fun getCurMaterialLiveData(): LiveData<IMaterial>
    fun getCurMaterialPositionLiveData(): LiveData<Point>
    fun show(container: Int)

    fun registerMaterial(materialKey: String, material: IMaterial)

    /**
     * The caller picks T, and nothing in this signature ties it to the type that was passed to
     * registerMaterial.
     */
    fun <T : IMaterial> getMaterial(materialKey: String): T?
    /**
     * 返回的key 的格式： 素材类型_素材Path/uuid。 例如： image_/sdcard/DCIM/Camera/0001/img_001.jpg
     */
    fun getCurrentMaterial(): Pair<String, IMaterial>?

}
