/*
 * Draws a touchable selection frame over the selected text sticker in the cover preview, with
 * delete, edit, copy, flip and scale-rotate buttons that forward to the sticker view models.
 * onAttached must run first, because it stores the activity, the parent FrameLayout and the
 * PreviewStickerViewModel that later steps use. On each slot selection the frame is inflated once,
 * its buttons are shown or hidden by sticker kind, it is sized and placed from the base editor's
 * selected-slot rect, its listeners are bound, and it briefly pulses when the slot changes.
 * Timeline changes hide the frame while the playhead is outside the slot, and unselecting or
 * detaching hides it and clears the tracked sticker type and slot id. Click handlers read
 * currentStickerType only when tapped, so they act on the latest selection.
 */
package com.ss.ugc.android.editor.components.cover.utils

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton

import androidx.fragment.app.FragmentActivity

import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.event.CopyStickerEvent
import com.ss.ugc.android.editor.base.event.InfoStickerOperationEvent
import com.ss.ugc.android.editor.base.event.InfoStickerOperationType
import com.ss.ugc.android.editor.base.event.TextOperationEvent
import com.ss.ugc.android.editor.base.event.TextOperationType
import com.ss.ugc.android.editor.base.viewmodel.PreviewStickerViewModel
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.cover.view.CoverScaleButton
import com.ss.ugc.android.editor.components.cover.view.CoverSelectFrameLayout
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.event.ShowTextPanelEvent
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.main.previewmaterial.StickerType
import com.ss.ugc.android.editor.preview.RefreshLevel
import com.ss.ugc.android.editor.preview.editor.DefaultMaterialEditor
import com.ss.ugc.android.editor.preview.editor.MaterialEditorConfig
import com.ss.ugc.android.editor.preview.ext.isTextSticker
import com.ss.ugc.android.editor.preview.material.IMaterial
import com.ss.ugc.android.editor.preview.material.coordinate.CoordinateRotateMode
import com.ss.ugc.android.editor.preview.model.MaterialRect
import com.ss.ugc.android.editor.preview.utils.SizeUtil

/**
 * Builds on DefaultMaterialEditor, whose viewParent, material, selectedSlotRect,
 * isSelectedSlotInTime and previewPanelViewModel drive the frame's size, visibility and gestures.
 */
class CoverMaterialEditor : DefaultMaterialEditor() {

    private var activity: FragmentActivity? = null
    private var rectView: View? = null
    /**
     * When set, each bitmap replaces the image of the matching button; when null, the layout's own
     * image stays.
     */
    private var deleteIcon: Bitmap? = null
    private var editIcon: Bitmap? = null
    private var copyIcon: Bitmap? = null
    private var flipIcon: Bitmap? = null
    private var scaleIcon: Bitmap? = null

    /**
     * Read by setTouchableRectViewIconStatus. Only a text sticker selection sets them, so any
     * other slot keeps the values from the previous selection.
     */
    private var deleteIconActive = true
    private var editIconActive = true
    private var copyIconActive = true
    private var flipIconActive = true
    private var scaleIconActive = true

    private var imageTipsActive = false

    private var currentStickerType: StickerType =
        StickerType.NONE
    /**
     * Holds the uuid of the slot that last pulsed. It is cleared on unselect and detach, so
     * selecting the same slot again pulses again.
     */
    private var currentSelectedSlotId: String? = null

    private var previewStickerViewModel: PreviewStickerViewModel? = null

    init {
        // This editor supplies its own overlay buttons. Each content change refreshes the preview
        // and the engine's sequence and adds or updates a keyframe through the activity's keyframe
        // editor.
        setMaterialEditorConfig(
            MaterialEditorConfig(
                refreshLevelDurationOperation = RefreshLevel.PREVIEW_PANEL_AND_VE_SEQUENCE,
                addOrUpdateKeyframe = {
                    val keyFrameEditor = activity?.let { ContextProvider.get(it) }?.keyframeEditor
                    keyFrameEditor?.addOrUpdateKeyframe()
                }
            )
        )
    }

    /**
     * Sets the inherited viewParent, which is used to inflate the frame and is the view it gets
     * added to.
     */
    override fun onAttached(activity: FragmentActivity, viewParent: FrameLayout, material: IMaterial) {
        super.onAttached(activity, viewParent, material)
        this.viewParent = viewParent
        this.activity = activity
        previewStickerViewModel =
            EditViewModelFactory.viewModelProvider(activity)[PreviewStickerViewModel::class.java]
    }

    override fun onDetached(viewParent: FrameLayout?, material: IMaterial) {
        super.onDetached(viewParent, material)
        // A frame that was inflated but never added to a parent returns here, leaving the sticker
        // type and slot id as they were. A null frame falls through and only resets the state.
        if (rectView != null && rectView?.parent == null) {
            return
        }
        rectView?.visibility = View.GONE
        currentStickerType = StickerType.NONE
        currentSelectedSlotId = null
    }

    override fun onSlotUnSelected() {
        super.onSlotUnSelected()
        if (rectView != null && rectView?.parent == null) {
            return
        }
        rectView?.visibility = View.GONE
        currentStickerType = StickerType.NONE
        currentSelectedSlotId = null
    }

    override fun onSlotSelected(
        track: NLETrack,
        slot: NLETrackSlot,
        materialRect: MaterialRect
    ) {
        super.onSlotSelected(track, slot, materialRect)

        // Inflated with no root so it gets no layout params here; setViewPositionWithMaterialRect
        // supplies them and adds the view to viewParent.
        if (rectView == null) {
            rectView = View.inflate(this.viewParent?.context, R.layout.editor_component_stub_sticker_view, null)
        }
        rectView?.visibility = View.VISIBLE

        when {
            // A text sticker shows every button except flip; any other slot only resets the
            // sticker type.
            slot.isTextSticker() -> {
                deleteIconActive = true
                copyIconActive = true
                flipIconActive = false
                editIconActive = true
                scaleIconActive = true
                currentStickerType = StickerType.TEXT
            }
            else -> {
                currentStickerType = StickerType.NONE
            }
        }
        // Icon status and position come before the listeners because positioning is what attaches
        // the view. showTouchableRectView then re-checks the playhead and may set the frame back
        // to GONE.
        setTouchableRectViewIconStatus(rectView)
        setViewPositionWithMaterialRect(rectView)
        setTouchableRectViewThemeAndClickEvent()

        showTouchableRectView()
        showTextBoxesRect()

        if (currentSelectedSlotId != slot.uuid) {
            currentSelectedSlotId = slot.uuid
            startAnim()
        }
    }

    /**
     * Uses INVISIBLE rather than GONE so the frame keeps its layout while the playhead is outside
     * the slot. The checks skip visibility writes that would change nothing.
     */
    override fun onTimeLineChanged(timeLine: Long) {
        super.onTimeLineChanged(timeLine)

        val isSlotInTime = isSelectedSlotInTime

        if (isSlotInTime) {
            if (rectView?.visibility != View.VISIBLE) {
                rectView?.visibility = View.VISIBLE
            }
        } else {
            if (rectView?.visibility != View.INVISIBLE) {
                rectView?.visibility = View.INVISIBLE
            }
        }
    }

    private fun showTouchableRectView() {
        val isSlotInTime = isSelectedSlotInTime
        if (isSlotInTime) {
            rectView?.visibility = View.VISIBLE
            setTouchableRectViewIconStatus(rectView)
            setViewPositionWithMaterialRect(rectView)
        } else {
            rectView?.visibility = View.GONE
        }
    }

    private fun startAnim() {
        // Scales the whole frame 1 → 1.15 → 1 over 500 ms around its pivot, giving a single pulse
        // on a newly selected slot.
        val animator = ValueAnimator.ofFloat(1f, 1.15f, 1f).setDuration(500)
        animator.addUpdateListener { animation ->
            animation?.let {
                imageTipsActive = true
                rectView?.scaleX = animation.animatedValue as Float
                rectView?.scaleY = animation.animatedValue as Float
            }
        }
        animator.start()
    }

    /**
     * Returns without binding anything if the frame hasn't been inflated or lacks
     * select_frame_layout. Listeners are rebound on every selection, replacing the previous ones.
     */
    private fun setTouchableRectViewThemeAndClickEvent() {
        val selectFrameLayout =
            rectView?.findViewById<CoverSelectFrameLayout>(R.id.select_frame_layout) ?: return
        selectFrameLayout.setRectColor(RECT_PAINT_COLOR)
        selectFrameLayout.setRectStrokeWidth(RECT_PAINT_WIDTH)
        selectFrameLayout.setRectCorner(RECT_PAINT_CORNER)

        val btnDelete = selectFrameLayout.findViewById<ImageButton>(R.id.delete)
        if (deleteIcon != null && btnDelete != null) {
            btnDelete.setImageBitmap(deleteIcon)
        }
        // Removes the sticker through the gesture model, then posts a delete event by type. INFO
        // and IMAGE post an info-sticker delete, TEXT_TEMPLATE posts a template delete, and every
        // other type, TEXT and NONE included, posts a text-sticker delete.
        btnDelete?.setOnClickListener {
            previewStickerViewModel?.apply {
                val type = currentStickerType
                gestureViewModel.remove()
                if (type == StickerType.INFO || type == StickerType.IMAGE) {
                    stickerUIViewModel.infoStickerOperation.value =
                        InfoStickerOperationEvent(InfoStickerOperationType.DELETE)
                } else {
                    val textOperationType =
                        if (type == StickerType.TEXT_TEMPLATE) TextOperationType.DELETE_TEXT_TEMPLATE else TextOperationType.DELETE_TEXT_STICKER
                    stickerUIViewModel.textOperation.value =
                        TextOperationEvent(textOperationType)
                }
            }
        }

        val btnEdit = selectFrameLayout.findViewById<ImageButton>(R.id.edit)
        if (editIcon != null && btnEdit != null) {
            btnEdit.setImageBitmap(editIcon)
        }
        btnEdit.setOnClickListener {
            // TEXT opens the text panel and passes the gesture model's current cover mode.
            when (currentStickerType) {
                StickerType.TEXT -> {
                    previewStickerViewModel!!.stickerUIViewModel.showTextPanelEvent.value =
                        ShowTextPanelEvent(previewStickerViewModel!!.gestureViewModel.coverMode)
                }

                StickerType.INFO -> {
                    previewStickerViewModel!!.stickerUIViewModel.copyStickerOperation.value =
                        CopyStickerEvent()
                }

                else -> {
                }
            }
        }

        val btnCopy = selectFrameLayout.findViewById<ImageButton>(R.id.copy)
        if (copyIcon != null && btnCopy != null) {
            btnCopy.setImageBitmap(copyIcon)
        }
        btnCopy?.setOnClickListener {
            previewStickerViewModel?.gestureViewModel?.copy()
        }

        val btnFlip = selectFrameLayout.findViewById<ImageButton>(R.id.flip)
        if (flipIcon != null && btnFlip != null) {
            btnFlip.setImageBitmap(flipIcon)
        }
        btnFlip?.setOnClickListener {
            previewStickerViewModel?.gestureViewModel?.flip()
        }

        val btnScale = selectFrameLayout.findViewById<CoverScaleButton>(R.id.scale)
        if (scaleIcon != null && btnScale != null) {
            btnScale.setImageBitmap(scaleIcon)
        }
        btnScale?.setOnOptionListener(object : CoverScaleButton.OnOptionListener {
            override fun onScaleRotateBegin() {
            }

            // Applies the scale and then the rotation to the currently selected (track, slot)
            // pair. Rotation is truncated toward zero and negated for anticlockwise coordinates.
            // For example, 30.7 becomes 30 in clockwise mode and −30 in anticlockwise mode.
            // Nothing happens while no slot is selected.
            override fun onScaleRotate(scale: Float, rotate: Float) {
                previewPanelViewModel?.apply {
                    val slot = currentSelectedSlot?.value ?: return
                    onMaterialScale(slot.first, slot.second, scale)
                    val mode = material?.coordinateRotate()
                    val r =
                        if (mode == CoordinateRotateMode.ANTICLOCKWISE) -rotate.toInt() else rotate.toInt()
                    onMaterialRotation(slot.first, slot.second, r)
                }
            }

            override fun onScaleRotateEnd() {
                // The per-frame updates above don't call onOperationFinish; it runs once, when the
                // gesture ends.
                onOperationFinish(false, false, false, true, true)
            }
        })
    }

    /**
     * Hidden buttons use GONE, so they take no space inside the frame.
     */
    private fun setTouchableRectViewIconStatus(rectView: View?) {
        val selectFrameLayout =
            rectView?.findViewById<CoverSelectFrameLayout>(R.id.select_frame_layout) ?: return

        selectFrameLayout.findViewById<ImageButton>(R.id.delete)?.visibility =
            if (deleteIconActive) View.VISIBLE else View.GONE
        selectFrameLayout.findViewById<ImageButton>(R.id.edit)?.visibility =
            if (editIconActive) View.VISIBLE else View.GONE
        selectFrameLayout.findViewById<ImageButton>(R.id.copy)?.visibility =
            if (copyIconActive) View.VISIBLE else View.GONE
        selectFrameLayout.findViewById<ImageButton>(R.id.flip)?.visibility =
            if (flipIconActive) View.VISIBLE else View.GONE
        selectFrameLayout.findViewById<CoverScaleButton>(R.id.scale).visibility =
            if (scaleIconActive) View.VISIBLE else View.GONE
    }

    /**
     * Width and height are read before the null check. A null rect returns with the view unchanged
     * and not added to the parent.
     */
    private fun setViewPositionWithMaterialRect(touchableRectView: View?) {
        val materialRect = selectedSlotRect
        val originWidth = materialRect?.width ?: 0f
        val originHeight = materialRect?.height ?: 0f

        materialRect ?: return

        touchableRectView?.apply {
            if (this.parent == null) {
                viewParent?.addView(this)
            }
            // For a 200×100 rect with a 108 px offset, width = (200+108)×1.15 = 354.2, which
            // becomes 354, and height = (100+108)×1.15 = 239.2, which becomes 239. With the center
            // at (540, 960), the margins are 540−354/2 = 363 and 960−239/2 = 841, using integer
            // halves.
            val offset = touchableRectViewParamsOffset()
            // Rotating the view itself turns the frame about its own center, so it follows the
            // sticker's rotation while the margins keep it centered.
            this.rotation = materialRect.rotate.toFloat()
            val width = originWidth + offset
            val height = originHeight + offset

            val finalWidth = width * touchableRectViewScale()
            val finalHeight = height * touchableRectViewScale()

            val lp = FrameLayout.LayoutParams(
                finalWidth.toInt(),
                finalHeight.toInt()
            )
            lp.leftMargin = (materialRect.centerX - lp.width / 2).toInt()
            lp.topMargin = (materialRect.centerY - lp.height / 2).toInt()
            this.layoutParams = lp
        }
    }

    /**
     * Matches the pulse's peak scale.
     */
    private fun touchableRectViewScale() = 1.15f

    private fun touchableRectViewParamsOffset(): Int = com.volcengine.ckbase.utils.SizeUtil.dp2px(36f)

    /**
     * Outlines each text box only when the material is a CoverMaterial with a bounding box.
     * Otherwise the frame is left unchanged.
     */
    private fun showTextBoxesRect() {
        val selectFrameLayout =
            rectView?.findViewById<CoverSelectFrameLayout>(R.id.select_frame_layout)
        val material = material
        if (material is CoverMaterial) {
            selectFrameLayout?.let { layout ->
                material.stickerBoundingBox?.textBoxes?.let { layout.setTextItemRect(it) }
            }
        } else {
            return
        }

    }

    companion object {
        /**
         * These are mutable and read each time setTouchableRectViewThemeAndClickEvent runs, so
         * changing them affects the next selection's frame.
         */
        var RECT_PAINT_WIDTH = SizeUtil.dp(1f)
        var RECT_PAINT_CORNER = SizeUtil.dp(0f)
        var RECT_PAINT_ALPHA = 204
        var RECT_PAINT_COLOR = Color.parseColor("#FACE15")
        var RECT_PAINT_SIZE_OFFSET = SizeUtil.dp(1f)

        val MIN_SCALE = 0.1f
        val MAX_SCALE = 10f
        val ROTATION_TRIGGER = 2
        val ADSORB_DEGREE_OFFSET = 2
    }
}
