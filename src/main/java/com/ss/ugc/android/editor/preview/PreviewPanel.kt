package com.ss.ugc.android.editor.preview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.preview.gesture.CommonGestureLayout
import com.ss.ugc.android.editor.preview.listener.OnTouchEventListener
import com.ss.ugc.android.editor.preview.material.IMaterial
import com.ss.ugc.android.editor.preview.material.gesture.GestureDispatcher

/**
 * The preview: the surface the player draws on, and over it the gesture layer where the
 * registered materials (video, stickers, ...) are drawn, selected and edited. Built with Builder,
 * put on screen with show.
 */
class PreviewPanel private constructor(
    private val activity: FragmentActivity,
    nleEditor: NLEEditor?,
    materials: Map<String, IMaterial>
) : IPreviewPanel {

    private val viewModel = ViewModelProvider(activity).get(PreviewPanelViewModel::class.java).also {
        it.nleEditor = nleEditor
    }
    private val materials = LinkedHashMap(materials)
    private val surfaceView = SurfaceView(activity)
    private val gestureLayout = CommonGestureLayout(activity)
    private val root = FrameLayout(activity)
    private val dispatcher = GestureDispatcher(gestureLayout, viewModel)
    private val curMaterial = MutableLiveData<IMaterial>()
    private val curMaterialPosition = MediatorLiveData<Point>()
    private var curMaterialKey: String? = null
    private var positionSource: LiveData<Point>? = null
    private var shown = false
    private var editModeEnabled = true

    /** draws the materials (their frames and guides) over the preview */
    private inner class MaterialLayer(context: Context) : View(context) {
        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            dispatcher.currentConsumers.forEach { it.dispatchDraw(canvas) }
        }
    }

    private val materialLayer = MaterialLayer(activity)

    init {
        root.addView(surfaceView, FrameLayout.LayoutParams(MATCH, MATCH))
        root.addView(gestureLayout, FrameLayout.LayoutParams(MATCH, MATCH))
        gestureLayout.addView(materialLayer, FrameLayout.LayoutParams(MATCH, MATCH))
        viewModel.notifyInvalidate.observe(activity) { materialLayer.invalidate() }
        // the canvas is fitted again when the preview's size changes (a panel opened or closed under it)
        gestureLayout.addOnLayoutChangeListener { _, l, t, r, b, oldL, oldT, oldR, oldB ->
            if (r - l != oldR - oldL || b - t != oldB - oldT) viewModel.canvasSize.value = null
        }
        // the selection, set here or by a material that takes a tap (the cover's text), is shown by showSelection
        viewModel.currentSelectedSlot.observe(activity) { showSelection(it) }
        nleEditor?.model?.let { viewModel.nleModel.value = it }
    }

    override fun show(container: Int) {
        val parent = activity.findViewById<ViewGroup>(container) ?: return
        (root.parent as? ViewGroup)?.removeView(root)
        parent.addView(root, ViewGroup.LayoutParams(MATCH, MATCH))
        if (!shown) {
            shown = true
            materials.values.forEach { it.onAttached(activity, gestureLayout) }
            dispatcher.setConsumers(materials.values.toList())
        }
    }

    override fun updateNLEModel(nleModel: NLEModel) {
        viewModel.nleModel.value = nleModel
        materials.values.forEach { it.onNLEModelChanged(nleModel) }
        // the selected slot as it now stands in the model (after a drag, a scale or turn, the Coordinate panel, undo) goes
        // to its material again, as setSelectedSlot hands it, so that its box or lines follow; a slot no longer in the
        // model is left to the unselect that follows its removal
        viewModel.currentSelectedSlot.value?.second?.uuid?.let { uuid ->
            (nleModel.tracks + nleModel.cover?.tracks.orEmpty()).firstNotNullOfOrNull { track ->
                track.slots.firstOrNull { it.uuid == uuid }?.let { track to it }
            }
        }?.let { showSelection(it) }
        materialLayer.invalidate()
    }

    /** The first material that handles the selected slot shows it (its box or lines); null hides it in each. */
    private fun showSelection(selected: Pair<NLETrack, NLETrackSlot>?) {
        if (selected == null) materials.values.forEach { it.onSlotUnSelected() }
        else materials.values.firstOrNull { it.canHandle(selected.first, selected.second) }?.onSlotSelected(selected.first, selected.second)
        materialLayer.invalidate()
    }

    override fun updateTimeline(currentTime: Long) {
        viewModel.currentPlayProcess.value = currentTime
        materials.values.forEach { it.onTimeLineChanged(currentTime) }
        materialLayer.invalidate()
    }

    override fun getPreViewSurface(): SurfaceView = surfaceView

    override fun enableTouchEvent(enable: Boolean) {
        gestureLayout.isEnabled = enable
    }

    override fun exitCurrentEditMode() {
        curMaterialKey?.let { materials[it] }?.onExitEditMode()
        curMaterialKey = null
        dispatcher.lockedConsumer = null
        materialLayer.invalidate()
    }

    override fun enableEditMode(enable: Boolean) {
        editModeEnabled = enable
        if (!enable) exitCurrentEditMode()
    }

    override fun unSelectedSlot() {
        viewModel.setCurrentSelectedSlot(null)
    }

    /**
     * Selects the slot in the first material that handles it, which enters its edit mode.
     */
    override fun setSelectedSlot(track: NLETrack, slot: NLETrackSlot) {
        val entry = materials.entries.firstOrNull { it.value.canHandle(track, slot) }
        if (entry != null && editModeEnabled && curMaterialKey != entry.key && dispatcher.lockedConsumer == null) {
            enterMaterialEditMode(entry.key)
        }
        viewModel.setCurrentSelectedSlot(track to slot)
    }

    override fun enterMaterialEditMode(materialKey: String) {
        val material = materials[materialKey] ?: return
        if (curMaterialKey != materialKey) {
            curMaterialKey?.let { materials[it] }?.onExitEditMode()
            curMaterialKey = materialKey
            material.onEnterEditMode()
            curMaterial.value = material
            positionSource?.let { curMaterialPosition.removeSource(it) }
            positionSource = material.getMaterialEditor()?.materialPositionLiveData?.also { source ->
                curMaterialPosition.addSource(source) { curMaterialPosition.value = it }
            }
        }
        materialLayer.invalidate()
    }

    override fun enterAndLockMaterialEditMode(materialKey: String) {
        val material = materials[materialKey] ?: return
        enterMaterialEditMode(materialKey)
        dispatcher.lockedConsumer = material
    }

    override fun setOnPreViewTouchEventListener(onTouchEventListener: OnTouchEventListener) {
        dispatcher.setOnTouchEventListener(onTouchEventListener)
    }

    override fun getCurMaterialLiveData(): LiveData<IMaterial> = curMaterial

    override fun getCurMaterialPositionLiveData(): LiveData<Point> = curMaterialPosition

    override fun registerMaterial(materialKey: String, material: IMaterial) {
        materials[materialKey] = material
        if (shown) {
            material.onAttached(activity, gestureLayout)
            dispatcher.setConsumers(materials.values.toList())
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : IMaterial> getMaterial(materialKey: String): T? = materials[materialKey] as? T

    override fun getCurrentMaterial(): Pair<String, IMaterial>? {
        val key = curMaterialKey ?: return null
        return materials[key]?.let { key to it }
    }

    class Builder {
        private var nleEditor: NLEEditor? = null
        private var activity: FragmentActivity? = null
        private val materials = LinkedHashMap<String, IMaterial>()

        fun setNLEEditor(nleEditor: NLEEditor) = apply { this.nleEditor = nleEditor }

        fun bindActivity(activity: FragmentActivity) = apply { this.activity = activity }

        fun registerMaterial(materialKey: String, material: IMaterial) = apply { materials[materialKey] = material }

        fun build(): PreviewPanel = PreviewPanel(
            activity ?: throw IllegalStateException("PreviewPanel needs an activity (bindActivity)"),
            nleEditor,
            materials
        )
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
