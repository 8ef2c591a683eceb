package com.ss.ugc.android.editor.preview.editor

import android.graphics.Canvas
import android.graphics.Point
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.preview.RefreshLevel
import com.ss.ugc.android.editor.preview.material.IMaterial
import com.ss.ugc.android.editor.preview.material.gesture.IGestureConsumer
import com.ss.ugc.android.editor.preview.model.MaterialRect

/**
 * Besides gesture handling from IGestureConsumer, an editor receives the attach and detach
 * lifecycle, slot selection, model changes and timeline changes, and draws itself through
 * dispatchDraw.
 */
interface IMaterialEditor : IGestureConsumer {

    /**
     * when this editor is attached to the UI, update the material layout params
     * should call this method
     */
    fun onAttached(activity: FragmentActivity,  viewParent: FrameLayout, material : IMaterial)

    /**
     * Receives the same parent view and material that were passed to onAttached.
     */
    fun onDetached(viewParent: FrameLayout?, material : IMaterial)

    /**
     * @param track the track of the selected slot
     * @param slot the slot is selected
     */
    fun onSlotSelected(track: NLETrack, slot: NLETrackSlot, materialRect: MaterialRect)

    /**
     * user has unselected main slot
     */
    fun onSlotUnSelected()

    /**
     * user has changed material slot coordinate
     */
    fun onMaterialCoordinateChanged(slot: NLETrackSlot, transX: Float, transY: Float, commitNleModel: RefreshLevel? = null)

    /**
     * Receives the whole NLEModel rather than only the changed slot.
     */
    fun onNLEModelChanged(nleModel: NLEModel)

    /**
     * time line has changed
     */
    fun onTimeLineChanged(timeLine: Long)

    /**
     * will be called when need draw editor by the hosting preview view
     */
    fun dispatchDraw(canvas: Canvas)

    /**
     * return the editing material's position if it slot is in the range of timeline
     */
    val materialPositionLiveData: LiveData<Point>

}
