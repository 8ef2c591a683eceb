/*
 * Draws a touchable selection frame over the sticker slot selected in the preview and turns taps
 * on its buttons into sticker operations. onAttached stores the activity, parent and
 * PreviewStickerViewModel, and later callbacks depend on them. onSlotSelected picks a sticker
 * type, which sets which buttons show, the frame's scale and which delete or edit event is posted.
 * The frame view is inflated once, added to the parent lazily and then only hidden or shown as
 * selection and playback time change. Scale and rotate drags go through the base editor's material
 * methods, and finished gestures may be copied to all subtitles.
 */
package com.ss.ugc.android.editor.main.previewmaterial

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.view.MotionEvent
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
import com.ss.ugc.android.editor.base.viewmodel.StickerViewModel
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.commitDoneWithMsg
import com.ss.ugc.android.editor.core.getNLEEditor
import com.ss.ugc.android.editor.core.isImageSticker
import com.ss.ugc.android.editor.core.event.ShowTextPanelEvent
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.main.widget.ScaleButton
import com.ss.ugc.android.editor.main.widget.SelectFrameLayout
import com.ss.ugc.android.editor.preview.editor.DefaultMaterialEditor
import com.ss.ugc.android.editor.preview.editor.MaterialEditorConfig
import com.ss.ugc.android.editor.preview.ext.isInfoSticker
import com.ss.ugc.android.editor.preview.ext.isTextSticker
import com.ss.ugc.android.editor.preview.ext.isTextTemplate
import com.ss.ugc.android.editor.preview.material.IMaterial
import com.ss.ugc.android.editor.preview.material.coordinate.CoordinateRotateMode
import com.ss.ugc.android.editor.preview.model.MaterialRect
import com.ss.ugc.android.editor.preview.RefreshLevel
import com.ss.ugc.android.editor.preview.utils.SizeUtil
import com.volcengine.ckbase.utils.ResourceUtils

@Suppress("unused")
class CkStickerMaterialEditor : DefaultMaterialEditor() {

    /**
     * Chosen in onSlotSelected and reset to NONE on unselect or detach; it decides the frame
     * scale, the delete event and the edit action.
     */
    private var currentStickerType = StickerType.NONE
    /**
     * Inflated on the first selection and reused after that; it is hidden with GONE or INVISIBLE
     * but never removed from viewParent in this class.
     */
    private var rectView: View? = null
    /**
     * Set in onAttached; until then the keyframe listener and the subtitle sync do nothing.
     */
    private var activity: FragmentActivity? = null
    private var previewStickerViewModel: PreviewStickerViewModel? = null
    /**
     * Compared with the new slot's uuid so the pop animation plays only when a different slot is
     * selected, not when the same slot is selected again.
     */
    private var currentSelectedSlotId: String? = null
    private var imageTipsActive = false

    /**
     * When an icon is null, its button keeps the image it already has, because the bitmaps are
     * applied only through let.
     */
    private var deleteIcon: Bitmap? = null
    private var editIcon: Bitmap? = null
    private var copyIcon: Bitmap? = null
    private var flipIcon: Bitmap? = null
    private var scaleIcon: Bitmap? = null

    /**
     * Set per sticker type in onSlotSelected and applied by setTouchableRectViewIconStatus; the
     * NONE branch leaves them as they were, so a NONE slot keeps the previous slot's buttons.
     */
    private var deleteIconActive = true
    private var editIconActive = true
    private var copyIconActive = true
    private var flipIconActive = true
    private var scaleIconActive = true

    init {
        // Text cannot be selected, selection is not kept, and the listener adds or updates a
        // keyframe through the context of the attached activity.
        setMaterialEditorConfig(MaterialEditorConfig(
            isAllowSelectText = false,
            isSupportKeepSelected = false,
            refreshLevel = RefreshLevel.PREVIEW_PANEL_AND_VE_SEQUENCE,
            isSupportChooseBitmap = true,
            beforeApplyListener = {
                //尝试增加或更新关键帧
                activity?.let { ContextProvider.get(it).keyframeEditor.addOrUpdateKeyframe() }
            }
        ))
    }

    override fun onAttached(activity: FragmentActivity, viewParent: FrameLayout, material: IMaterial) {
        super.onAttached(activity, viewParent, material)
        this.viewParent = viewParent
        this.activity = activity
        // The view model comes from the activity-scoped provider, so it is the same instance other
        // screens of that activity use.
        previewStickerViewModel = EditViewModelFactory.viewModelProvider(activity).get(
            PreviewStickerViewModel::class.java
        )
    }

    override fun onDetached(viewParent: FrameLayout?, material: IMaterial) {
        super.onDetached(viewParent, material)
        // The frame is hidden rather than removed, so the next selection can show the same view
        // again.
        rectView?.let {
            if (it.parent == null) return
            rectView?.visibility = View.GONE
        }
        currentStickerType = StickerType.NONE
        currentSelectedSlotId = null
    }

    override fun onSlotUnSelected() {
        super.onSlotUnSelected()
        rectView?.let {
            if (it.parent == null) return
            rectView?.visibility = View.GONE
        }
        currentStickerType = StickerType.NONE
        currentSelectedSlotId = null
    }

    /**
     * The first matching check wins, so a slot that is a text template is never classed as TEXT.
     * TEXT shows edit but not flip; INFO and IMAGE show flip but not edit.
     */
    override fun onSlotSelected(track: NLETrack, slot: NLETrackSlot, materialRect: MaterialRect) {
        super.onSlotSelected(track, slot, materialRect)
        if (rectView == null) {
            rectView = View.inflate(viewParent?.context, R.layout.stub_sticker_view, null)
        }
        rectView?.visibility = View.VISIBLE
        currentStickerType = when {
            slot.isTextTemplate() -> {
                deleteIconActive = true
                copyIconActive = true
                flipIconActive = false
                editIconActive = false
                scaleIconActive = true
                StickerType.TEXT_TEMPLATE
            }

            slot.isTextSticker() -> {
                deleteIconActive = true
                copyIconActive = true
                flipIconActive = false
                editIconActive = true
                scaleIconActive = true
                StickerType.TEXT
            }

            slot.isInfoSticker() -> {
                deleteIconActive = true
                copyIconActive = true
                flipIconActive = true
                editIconActive = false
                scaleIconActive = true
                StickerType.INFO
            }

            slot.isImageSticker() -> {
                deleteIconActive = true
                copyIconActive = true
                flipIconActive = true
                editIconActive = false
                scaleIconActive = true
                StickerType.IMAGE
            }

            else -> StickerType.NONE
        }
        // Button states, position and click handlers are refreshed on every selection;
        // showTouchableRectView may then hide the frame with GONE if the slot is outside the
        // current time.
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
     * Inside the slot's time range the text boxes are refreshed and the frame shown. Outside it
     * the frame becomes INVISIBLE, which keeps its layout while hiding it; each visibility is only
     * written when it changes.
     */
    override fun onTimeLineChanged(timeLine: Long) {
        super.onTimeLineChanged(timeLine)
        val result = isSelectedSlotInTime
        if (result) {
            updateTextBoxesRect()
            if (rectView?.visibility != View.VISIBLE) rectView?.visibility = View.VISIBLE
            return
        }
        if (rectView?.visibility != View.INVISIBLE) rectView?.visibility = View.INVISIBLE
    }

    override fun onMaterialCoordinateChanged(slot: NLETrackSlot, transX: Float, transY: Float, commitNleModel: RefreshLevel?) {
        super.onMaterialCoordinateChanged(slot, transX, transY, commitNleModel)
        // After each coordinate change the current gesture may be copied to every subtitle, so
        // they move together with the dragged one.
        applyCurGestureParamsToAllSubtitleIfNeed()
    }

    override fun onOperationFinish(click: Boolean, doubleClick: Boolean, move: Boolean, scale: Boolean, rotate: Boolean): Boolean {
        // The subtitle sync runs before the base class finishes the operation.
        applyCurGestureParamsToAllSubtitleIfNeed()
        return super.onOperationFinish(click, doubleClick, move, scale, rotate)
    }

    /**
     * Does something only when there is an activity and the StickerViewModel marks the sticker as
     * a subtitle with apply-to-all turned on.
     */
    private fun applyCurGestureParamsToAllSubtitleIfNeed() {
        activity?.let {
            val stickerViewModel = StickerViewModel.get(it)
            if (stickerViewModel?.isSubtitle == true && stickerViewModel.shouldApplyToAllSubtitle) {
                stickerViewModel.applyCurGestureParamsToAllSubtitleIfNeed()
            }
        }
    }

    /**
     * Unlike onTimeLineChanged, this uses GONE when the slot is not at the current time.
     */
    private fun showTouchableRectView() {
        val result = isSelectedSlotInTime
        if (result) {
            rectView?.visibility = View.VISIBLE
            setTouchableRectViewIconStatus(rectView)
            setViewPositionWithMaterialRect(rectView)
            return
        }
        rectView?.visibility = View.GONE
    }

    /**
     * Runs on every selection and replaces the previous listeners, so each handler reads the
     * current sticker type when it is tapped.
     */
    private fun setTouchableRectViewThemeAndClickEvent() {
        val frameLayout =
            rectView?.findViewById<SelectFrameLayout>(R.id.select_frame_layout) ?: return
        frameLayout.run {
            setRectStrokeWidth(RECT_PAINT_WIDTH)
            setRectCorner(RECT_PAINT_CORNER)
            val delete = findViewById<ImageButton>(R.id.delete)
            deleteIcon?.let { delete?.setImageBitmap(it) }
            delete?.setOnClickListener {
                // The type is read into a local before remove(), so the posted event matches the
                // type the sticker had at the moment of the tap.
                val stickerType = currentStickerType
                previewStickerViewModel?.gestureViewModel?.remove()

                // INFO and IMAGE post a sticker delete and TEXT_TEMPLATE posts a template delete;
                // TEXT and NONE both fall into the text sticker delete.
                when (stickerType) {
                    StickerType.INFO, StickerType.IMAGE -> {
                        previewStickerViewModel?.stickerUIViewModel?.infoStickerOperation?.value =
                            InfoStickerOperationEvent(InfoStickerOperationType.DELETE)
                    }

                    StickerType.TEXT_TEMPLATE -> {
                        previewStickerViewModel?.stickerUIViewModel?.textOperation?.value =
                            TextOperationEvent(TextOperationType.DELETE_TEXT_TEMPLATE)
                    }

                    else -> {
                        previewStickerViewModel?.stickerUIViewModel?.textOperation?.value =
                            TextOperationEvent(TextOperationType.DELETE_TEXT_STICKER)
                    }
                }
            }

            val edit = findViewById<ImageButton>(R.id.edit)
            editIcon?.let { edit?.setImageBitmap(it) }
            edit.setOnClickListener {
                // For TEXT, the text panel is opened with the gesture view model's cover mode;
                // other types other than INFO do nothing.
                when (currentStickerType) {
                    StickerType.TEXT -> {
                        previewStickerViewModel!!.stickerUIViewModel.showTextPanelEvent.value =
                            ShowTextPanelEvent(previewStickerViewModel!!.gestureViewModel.coverMode)
                    }

                    StickerType.INFO -> {
                        previewStickerViewModel!!.stickerUIViewModel.copyStickerOperation.value =
                            CopyStickerEvent()
                    }

                    else -> {}
                }
            }

            val copy = findViewById<ImageButton>(R.id.copy)
            copyIcon?.let { copy?.setImageBitmap(it) }
            copy?.setOnClickListener { previewStickerViewModel?.gestureViewModel?.copy() }

            val flip = findViewById<ImageButton>(R.id.flip)
            flipIcon?.let { flip?.setImageBitmap(it) }
            flip?.setOnClickListener { previewStickerViewModel?.gestureViewModel?.flip() }

            val scale = findViewById<ScaleButton>(R.id.scale)
            scaleIcon?.let { scale?.setImageBitmap(it) }
            scale?.setOnOptionListener(object : ScaleButton.OnOptionListener {
                override fun onScaleRotateBegin() {}
                override fun onScaleRotate(scale: Float, rotate: Float) {
                    // The selected slot value is a pair whose two parts are passed on as the first
                    // two arguments; without a selection the drag is ignored.
                    val offsets = previewPanelViewModel?.currentSelectedSlot?.value ?: return
                    onMaterialScale(offsets.first, offsets.second, scale)
                    // In anticlockwise mode the angle is truncated and then negated, for example
                    // 30.7 becomes -30; otherwise it becomes 30.
                    onMaterialRotation(
                        offsets.first,
                        offsets.second,
                        if (material?.coordinateRotate() == CoordinateRotateMode.ANTICLOCKWISE) {
                            -rotate.toInt()
                        } else {
                            rotate.toInt()
                        }
                    )
                }

                // Finishes the gesture as a scale and rotate, and commits an undo entry with the
                // keyframe message only when the selected sticker has keyframes.
                override fun onScaleRotateEnd(event: MotionEvent) {
                    onOperationFinish(
                        scale = true,
                        rotate = true
                    )
                    DLog.d("CkStickerMaterialEditor", "onScaleRotateEnd")
                    //存在关键帧时提交一次记录
                    if (previewStickerViewModel?.nleEditorContext?.keyframeEditor?.hasKeyframe() == true) {
                        previewStickerViewModel?.nleEditorContext?.let { ckNleEditorContext ->
                            ckNleEditorContext.getNLEEditor().let { editor ->
                                editor.commitDoneWithMsg(true, ResourceUtils.getString(R.string.ck_keyframe), false)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Each button shows or hides from its flag; GONE takes it out of the layout instead of leaving
     * an empty gap.
     */
    private fun setTouchableRectViewIconStatus(rectView: View?) {
        val frameLayout =
            rectView?.findViewById<SelectFrameLayout>(R.id.select_frame_layout) ?: return
        frameLayout.run {
            val delete = findViewById<ImageButton>(R.id.delete)
            delete?.visibility = if (deleteIconActive) View.VISIBLE else View.GONE
            val edit = findViewById<ImageButton>(R.id.edit)
            edit?.visibility = if (editIconActive) View.VISIBLE else View.GONE
            val copy = findViewById<ImageButton>(R.id.copy)
            copy?.visibility = if (copyIconActive) View.VISIBLE else View.GONE
            val flip = findViewById<ImageButton>(R.id.flip)
            flip?.visibility = if (flipIconActive) View.VISIBLE else View.GONE
            val scale = findViewById<ScaleButton>(R.id.scale)
            scale.visibility = if (scaleIconActive) View.VISIBLE else View.GONE
        }
    }

    /**
     * The frame is the slot size plus a 36dp margin, multiplied by the type scale, and centred on
     * the slot. For example, with width 200, a 108px margin at density 3 and TEXT scale 1.15, (308
     * × 1.15) gives 354, and a centerX of 500 gives a leftMargin of 500 − 177 = 323.
     */
    private fun setViewPositionWithMaterialRect(view: View?) {
        val width = selectedSlotRect?.width ?: 0F
        val height = selectedSlotRect?.height ?: 0F
        val rect = selectedSlotRect ?: return
        view?.let {
            // The view is added to viewParent here the first time it is positioned, so the first
            // selection attaches it.
            if (it.parent == null) {
                viewParent?.addView(it)
            }
            val offset = touchableRectViewParamsOffset()
            // Rotation turns the view around its pivot, which is its centre by default, so the
            // frame follows the slot's angle without moving.
            it.rotation = rect.rotate.toFloat()
            val layoutParams = FrameLayout.LayoutParams(
                ((width + offset) * touchableRectViewScale()).toInt(),
                ((height + offset) * touchableRectViewScale()).toInt()
            )
            layoutParams.leftMargin = (rect.centerX - layoutParams.width / 2).toInt()
            layoutParams.topMargin = (rect.centerY - layoutParams.height / 2).toInt()
            it.layoutParams = layoutParams
        }
    }

    /**
     * Scales the whole frame 1.0 → 1.15 → 1.0 over 500 ms as a brief pop on a new selection.
     */
    private fun startAnim() {
        val animator = ValueAnimator.ofFloat(1.0f, 1.15f, 1.0f)
        animator.duration = 500
        animator.addUpdateListener { valueAnimator ->
            imageTipsActive = true
            rectView?.scaleX = valueAnimator.animatedValue as Float
            rectView?.scaleY = valueAnimator.animatedValue as Float
        }
        animator.start()
    }

    private fun showTextBoxesRect() {
        val frameLayout = rectView?.findViewById<SelectFrameLayout>(R.id.select_frame_layout)
        // Only a CkStickerMaterial carries text boxes; if the bounding box or its boxes are null,
        // the elvis return leaves the previous rectangles in place.
        if (material is CkStickerMaterial) {
            frameLayout?.setTextItemRect(
                (material as CkStickerMaterial).stickerBoundingBox?.textBoxes
                    ?: return
            )
        }
    }

    private fun updateTextBoxesRect() {
        val frameLayout = rectView?.findViewById<SelectFrameLayout>(R.id.select_frame_layout)
        // The text boxes are refreshed only for the selected text template; getMaterialSize is
        // called before stickerBoundingBox is read, and its result is discarded.
        if (material is CkStickerMaterial) {
            val currentTrackSlot =
                previewStickerViewModel?.nleEditorContext?.curSelectedTrackSlot ?: return
            if (!currentTrackSlot.isTextTemplate()) return
            material?.getMaterialSize(currentTrackSlot)
            frameLayout?.setTextItemRect(
                (material as CkStickerMaterial).stickerBoundingBox?.textBoxes
                    ?: return
            )
        }
    }

    /**
     * The fixed padding, 36dp in pixels, added to both sides of the slot size so the corner
     * buttons sit outside the sticker.
     */
    private fun touchableRectViewParamsOffset(): Int = com.volcengine.ckbase.utils.SizeUtil.dp2px(36F)

    /**
     * TEXT gets 15% extra and INFO 10%; TEXT_TEMPLATE, IMAGE and NONE stay at the slot size plus
     * the padding.
     */
    private fun touchableRectViewScale(): Float {
        // 按贴纸类型调整选框缩放
        return when (currentStickerType) {
            StickerType.TEXT_TEMPLATE -> 1.0f
            StickerType.TEXT -> 1.15f
            StickerType.INFO -> 1.1f
            else -> 1.0f
        }
    }

    companion object {
        /**
         * Declared as var in the companion, so any change affects every instance; only the stroke
         * width and corner are applied to the frame in this class.
         */
        var RECT_PAINT_WIDTH = SizeUtil.dp(1f)
        var RECT_PAINT_CORNER = SizeUtil.dp(0f)
        var RECT_PAINT_ALPHA = 204
        var RECT_PAINT_COLOR = -0x1
        var RECT_PAINT_SIZE_OFFSET = SizeUtil.dp(1f)
    }
}
