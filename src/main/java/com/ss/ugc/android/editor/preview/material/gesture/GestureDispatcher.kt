/*
 * Routes touch gestures from the preview layout to the registered IMaterial consumers, giving an
 * optional OnTouchEventListener the first chance at each one and a fallback when no material takes
 * it. Taps go to the topmost slot under the finger at the current playback time; move, scale and
 * rotation go only to consumers that can handle the currently selected track and slot. Between
 * onDown and onUp, bit flags record which gestures each material consumed and which the listener
 * consumed. onUp reports these flags through onOperationFinish and then clears them.
 */
package com.ss.ugc.android.editor.preview.material.gesture

import android.graphics.Matrix
import android.util.SparseIntArray
import android.view.MotionEvent
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.preview.PreviewPanelViewModel
import com.ss.ugc.android.editor.preview.gesture.CommonGestureLayout
import com.ss.ugc.android.editor.preview.gesture.OnTouchGestureListener
import com.ss.ugc.android.editor.preview.listener.OnTouchEventListener
import com.ss.ugc.android.editor.preview.material.IMaterial
import com.ss.ugc.android.editor.preview.material.coordinate.CoordinateRotateMode
import com.ss.ugc.android.editor.preview.material.coordinate.CoordinateXTypeEnum
import com.ss.ugc.android.editor.preview.material.coordinate.CoordinateYTypeEnum
import com.ss.ugc.android.editor.preview.model.MaterialRect

/**
 * Holds the consumer list and listener that the gesture callbacks built in init read on every
 * event, so setConsumers and setOnTouchEventListener can be called at any time after construction.
 */
class GestureDispatcher(val gestureLayout: CommonGestureLayout,
                        val viewModel: PreviewPanelViewModel) {
    private var onTouchEventListener: OnTouchEventListener? = null
    private val consumers = arrayListOf<IMaterial>()

    /**
     * When non-null, currentConsumers yields only this material, so every tap, move, scale,
     * rotation and finish report goes to it alone.
     */
    internal var lockedConsumer: IMaterial? = null

    init {
        // The anonymous listener owns the per-gesture state, which lives from onDown until onUp
        // resets it.
        gestureLayout.setOnGestureListener(object : OnTouchGestureListener {

            // Bit flags for gestures that no material took but the listener's onUnConsumed
            // callbacks accepted; onUp reports them only when no material finish returned true.
            private var stateCache : Int = 0

            // The listener is asked first, then each current consumer in order; the first true
            // stops the search.
            override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
                onTouchEventListener?.let { listener ->
                    if (listener.onInterceptPreviewTouchEvent(event)) {
                        return true
                    }
                }

                currentConsumers.forEach {
                    if (it.onInterceptTouchEvent(event)) {
                        return true
                    }
                }
                return false
            }

            // Maps a material's hashCode to the OR of the flags it consumed during the current
            // gesture.
            private val materialStateCache = SparseIntArray()

            // Each flag is its own bit (0x1, 0x10, 0x100, 0x1000, 0x10000), so they combine; a
            // move followed by a scale gives 256 or 4096 = 4352.
            private val CLICK = 1
            private val DOUBLE_CLICK = 16
            private val MOVE = 256
            private val SCALE = 4096
            private val ROTATION = 65536

            // Resets both caches so flags from the previous gesture cannot reach this gesture's
            // onUp.
            override fun onDown(event: MotionEvent) {
                materialStateCache.clear()
                stateCache = 0
            }

            // Returns true only when a material consumed the tap; if the listener's unconsumed
            // handler accepts it, CLICK is recorded in stateCache but false is still returned.
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                e?.let {
                    val result = calculateAndDispatchClickEvent(it, false)
                    if (result != null) {
                        cacheState(result, CLICK)
                        return true
                    } else {
                        onTouchEventListener?.let { listener ->
                            if (listener.onUnConsumedSingleClick(e)) {
                                stateCache = stateCache or CLICK
                            }
                        }
                    }
                }
                return false
            }

            // Same flow as the single tap, with DOUBLE_CLICK and the double-click handlers.
            override fun onDoubleClick(e: MotionEvent?): Boolean {
                e?.let {
                    val result = calculateAndDispatchClickEvent(it, true)
                    if (result != null) {
                        cacheState(result, DOUBLE_CLICK)
                        return true
                    } else {
                        onTouchEventListener?.let { listener ->
                            if (listener.onUnConsumedDoubleClick(e)) {
                                stateCache = stateCache or DOUBLE_CLICK
                            }
                        }
                    }
                }
                return false
            }

            // Only the selected slot is scaled. For the first consumer that can handle it, the
            // listener's intercept is tried before the material, and either success records SCALE
            // for that material and ends the dispatch. A consumer that can handle the slot but
            // returns false lets the loop go on to the next one.
            override fun onScale(scale: Float) {
                val selectedNLETrack = viewModel.currentSelectedSlot.value?.first
                val selectedNLETrackSlot = viewModel.currentSelectedSlot.value?.second
                if (selectedNLETrack != null && selectedNLETrackSlot != null && currentConsumers.isNotEmpty()) {
                    currentConsumers.forEach {
                        if (it.canHandle(selectedNLETrack, selectedNLETrackSlot)) {
                            onTouchEventListener?.run {
                                if (onInterceptMaterialScale(it, selectedNLETrack, selectedNLETrackSlot, scale)) {
                                    cacheState(it, SCALE)
                                    return@onScale
                                }
                            }
                            if (it.onMaterialScale(selectedNLETrack, selectedNLETrackSlot, scale)) {
                                cacheState(it, SCALE)
                                return@onScale
                            }
                        }
                    }
                }
                // Reached when nothing is selected, there are no consumers, or none consumed the
                // scale.
                onTouchEventListener?.let { listener ->
                    if (listener.onUnConsumedScale(scale)) {
                        stateCache = stateCache or SCALE
                    }
                }

            }

            // Follows the onScale pattern, with the listener intercept done inside
            // dispatchRotationEvent.
            override fun onRotation(radian: Float) {
                val selectedNLETrack = viewModel.currentSelectedSlot.value?.first
                val selectedNLETrackSlot = viewModel.currentSelectedSlot.value?.second
                if (selectedNLETrack != null && selectedNLETrackSlot != null && currentConsumers.isNotEmpty()) {
                    currentConsumers.forEach {
                        if (it.canHandle(selectedNLETrack, selectedNLETrackSlot)) {
                            if (dispatchRotationEvent(it, selectedNLETrack, selectedNLETrackSlot, radian)) {
                                cacheState(it, ROTATION)
                                return@onRotation
                            }
                        }
                    }
                }
                // The unconsumed handler receives the value truncated to Int, so 0.9 arrives as 0.
                onTouchEventListener?.let { listener ->
                    if (listener.onUnConsumedRotation(radian.toInt())) {
                        stateCache = stateCache or ROTATION
                    }
                }

            }

            // Follows the onScale pattern; deltas are converted per material in dispatchMoveEvent.
            override fun onMove(pointerCount: Int, moveX: Float, moveY: Float) {
                val selectedNLETrack = viewModel.currentSelectedSlot.value?.first
                val selectedNLETrackSlot = viewModel.currentSelectedSlot.value?.second
                if (selectedNLETrack != null && selectedNLETrackSlot != null && currentConsumers.isNotEmpty()) {
                    currentConsumers.forEach {
                        if (it.canHandle(selectedNLETrack, selectedNLETrackSlot)) {
                            if (dispatchMoveEvent(it, selectedNLETrack, selectedNLETrackSlot, pointerCount, moveX, moveY)) {
                                cacheState(it, MOVE)
                                return@onMove
                            }
                        }
                    }
                }
                onTouchEventListener?.let { listener ->
                    if (listener.onUnConsumedMove(moveX, moveY)) {
                        stateCache = stateCache or MOVE
                    }
                }
            }

            override fun onUp(event: MotionEvent) {
                // Commits pending edits before any finish callback runs.
                viewModel.clearAndCommit()
                var handled = false
                // Only consumers that are current at release time and have a cache entry are
                // reported; a material that was dropped from currentConsumers mid-gesture gets no
                // finish call.
                val validConsumers = currentConsumers.filter {
                    materialStateCache.get(it.hashCode(), -1) != -1
                }
                validConsumers.forEach {
                    val state = materialStateCache.get(it.hashCode())
                    // Kotlin's infix `and` binds tighter than `!=`, so each argument tests one
                    // bit; with state 4352, only the move and scale arguments are true. The
                    // material's handler runs when the intercept returns false or there is no
                    // listener.
                    if (onTouchEventListener?.onInterceptOperationFinish(it,
                                    CLICK and state != 0,
                                    DOUBLE_CLICK and state != 0,
                                    MOVE and state != 0,
                                    SCALE and state != 0,
                                    ROTATION and state != 0) != true) {
                        val operationHandled = it.onOperationFinish(
                                CLICK and state != 0,
                                DOUBLE_CLICK and state != 0,
                                MOVE and state != 0,
                                SCALE and state != 0,
                                ROTATION and state != 0
                        )
                        handled = handled || operationHandled
                    }
                }
                // Listener-level flags are reported only when no material finish returned true.
                if (!handled) {
                    onTouchEventListener?.onUnConsumedOperationFinish(CLICK and stateCache != 0,
                            DOUBLE_CLICK and stateCache != 0,
                            MOVE and stateCache != 0,
                            SCALE and stateCache != 0,
                            ROTATION and stateCache != 0
                    )
                }

                materialStateCache.clear()
                stateCache = 0
            }

            // -1 marks a missing entry, which works because every flag is positive; an existing
            // entry is OR-ed with the new bit.
            private fun cacheState(material: IMaterial, event: Int) {
                if (materialStateCache.get(material.hashCode(), -1) == -1) {
                    materialStateCache.put(material.hashCode(), event)
                } else {
                    val listState = materialStateCache.get(material.hashCode())
                    materialStateCache.put(material.hashCode(), (listState or event))
                }
            }
        })
    }

    /**
     * Copies the elements into the owned list, so later changes to the caller's list do not affect
     * dispatch.
     */
    fun setConsumers(consumers: List<IMaterial>) {
        this.consumers.clear()
        this.consumers.addAll(consumers)
    }

    val currentConsumers: List<IMaterial>
        get() = lockedConsumer?.let { listOf(it)
        } ?: run {
            consumers
        }


    fun setOnTouchEventListener(onTouchEventListener: OnTouchEventListener) {
        this.onTouchEventListener = onTouchEventListener
    }

    /**
        @return 是否消费了事件
     */
    private fun dispatchRotationEvent(material: IMaterial, nleTrack: NLETrack, nleTrackSlot: NLETrackSlot, deg: Float): Boolean {
        // For ANTICLOCKWISE materials the sign flips, so 30 becomes -30, and the value is
        // truncated to Int. An intercept returning true consumes the event without calling the
        // material; otherwise the material's result is returned.
        val rotation = if (material.coordinateRotate() == CoordinateRotateMode.ANTICLOCKWISE) -deg else deg
        return onTouchEventListener?.let {
            if (it.onInterceptMaterialRotation(material, nleTrack, nleTrackSlot, rotation.toInt())) {
                return true
            }
            material.onMaterialRotation(nleTrack, nleTrackSlot, rotation.toInt())
        } ?: run {
            material.onMaterialRotation(nleTrack, nleTrackSlot, rotation.toInt())
        }
    }

    /**
        @return 是否消费了事件
     */
    private fun dispatchMoveEvent(material: IMaterial,
                                  nleTrack: NLETrack, nleTrackSlot: NLETrackSlot,
                                  pointerCount: Int, moveX: Float, moveY: Float): Boolean {
        // positionX/Y stay raw pointer deltas. coordinateX/Y are scaled by coordinateScope and
        // then divided by the canvas size. With scope 2, moveX 10, width 500 and an X type other
        // than RIGHT, positionX is -10 and coordinateX is -20/500 = -0.04.
        val canvasSize = viewModel.getCanvasSize(gestureLayout)
        var positionX = moveX
        var positionY = moveY
        var coordinateX = material.coordinateScope() * moveX
        var coordinateY = material.coordinateScope() * moveY
        if (material.coordinateXType() != CoordinateXTypeEnum.RIGHT) {
            positionX *= -1
            coordinateX *= -1
        }

        if (material.coordinateYType() != CoordinateYTypeEnum.DOWN) {
            positionY *= -1
            coordinateY *= -1
        }

        // Division comes after the sign flips, so the sign is the same as the position delta's.
        coordinateX /= canvasSize.width
        coordinateY /= canvasSize.height
        return onTouchEventListener?.let {
            if (it.onInterceptMaterialMove(material, nleTrack, nleTrackSlot, pointerCount, positionX, positionY, coordinateX, coordinateY)) {
                return true
            }
            material.onMaterialMove(nleTrack, nleTrackSlot, pointerCount, positionX, positionY, coordinateX, coordinateY)
        } ?: run {
            material.onMaterialMove(nleTrack, nleTrackSlot, pointerCount, positionX, positionY, coordinateX, coordinateY)
        }
    }

    /**
     * Returns the material that consumed the click, or null. Null is returned early when there is
     * no model or the canvas ratio is 0; a missing play position counts as time 0.
     */
    private fun calculateAndDispatchClickEvent(e: MotionEvent, isDoubleClick: Boolean): IMaterial? {
        val nleModel = viewModel.nleModel.value ?: return null
        val time = viewModel.currentPlayProcess.value ?: 0L

        if (nleModel.canvasRatio == 0f) {
            return null
        }

        // 封面启用时使用封面的轨道
        var mainTracks = nleModel.tracks
        if (nleModel.cover != null && nleModel.cover!!.enable) {
            mainTracks = nleModel.cover!!.tracks
        }
        // With integer times, the filter keeps slots with startTime <= time <= endTime. At time
        // 1000, a slot spanning 1000..2000 is kept and one ending at 999 is dropped. Tracks with
        // no such slot are removed.
        val nleTrackStickerSlots = mainTracks.map {
            Pair(it, it.slots.filter { slot ->
                slot.startTime < time + 1 &&
                        slot.endTime + 1 > time
            })
        }.filter { it.second.isNotEmpty() }

        // 先找 STICKER 类型的素材
        nleTrackStickerSlots.filter {
            // Sticker tracks are searched before all others, so a sticker wins over an overlapping
            // material of another type.
            it.first.trackType == NLETrackType.STICKER
        }.sortedBy {
            // layer 越高，层级越高
            if (it.first.mainTrack) Integer.MIN_VALUE else it.first.layer
        }.asReversed().forEach { track ->
            track.second.forEach {
                // The first slot whose material consumes the click ends the whole search.
                val material = dispatchClickEvent(track.first, it, e, isDoubleClick)
                if (material != null) {
                    return material
                }
            }
        }
        // 再找其它类型的素材
        nleTrackStickerSlots.filter {
            it.first.trackType != NLETrackType.STICKER
        }.sortedBy {
            // The ascending sort, reversed, visits the highest layer first; the main track is
            // forced to Integer.MIN_VALUE so it is always tried last.
            if (it.first.mainTrack) Integer.MIN_VALUE else it.first.layer
        }.asReversed().forEach { track ->
            track.second.forEach {
                val material = dispatchClickEvent(track.first, it, e, isDoubleClick)
                if (material != null) {
                    return material
                }
            }
        }
        return null
    }

    /**
     * Tries each consumer that can handle the slot and has a rect. A hit needs the point inside
     * the rect and either the listener's intercept or the material's handler to return true. The
     * `||` short-circuit means the material handler is skipped when the intercept succeeds.
     */
    private fun dispatchClickEvent(nleTrack: NLETrack, nleTrackSlot: NLETrackSlot, e: MotionEvent, isDoubleClick: Boolean): IMaterial? {
        val materials = currentConsumers.filter {
            it.canHandle(nleTrack, nleTrackSlot)
        }
        materials.forEach { material ->
            viewModel.getSlotRect(material, gestureLayout, nleTrackSlot)?.let { rect ->
                if (checkTouchIsInSide(rect, e.x, e.y, nleTrackSlot) && (if (isDoubleClick) onTouchEventListener?.let {
                            it.onInterceptMaterialDoubleClick(material, nleTrack, nleTrackSlot, e) || material.onMaterialDoubleClick(nleTrack, nleTrackSlot, e)
                        } ?: run {
                            material.onMaterialDoubleClick(nleTrack, nleTrackSlot, e)
                        } else {
                    onTouchEventListener?.let {
                        it.onInterceptMaterialSingleClick(material, nleTrack, nleTrackSlot, e) || material.onMaterialSingleClick(nleTrack, nleTrackSlot, e)
                    } ?: run {
                        material.onMaterialSingleClick(nleTrack, nleTrackSlot, e)
                    }
                }
                        )) {
                    return material
                }
            }
        }
        return null
    }

    /**
     * Moves the point into the rect's frame: it is offset from the center and rotated back by the
     * rect's angle in degrees, then compared with the half extents. For a 40x20 rect centered at
     * (100,100) and rotated 90, the touch (100,115) gives offset (0,15), which maps to (15,0),
     * inside the 20x10 half extents. Unrotated, the same touch would miss because 15 > 10.
     */
    private fun checkTouchIsInSide(rect: MaterialRect, x: Float, y: Float, slot: NLETrackSlot?) : Boolean {
        if (slot == null) return false
        val xDis = x - rect.centerX
        val yDis = y - rect.centerY
        val matrix = Matrix()
        matrix.setRotate(-rect.rotate.toFloat())
        val array = floatArrayOf(xDis / 1, yDis / 1)
        matrix.mapPoints(array)
        val disRotateX = array[0]
        val disRotateY = array[1]
        val halfWidth = rect.width / 2f
        val halfHeight = rect.height / 2f
        return disRotateX in -halfWidth..halfWidth && disRotateY >= -halfHeight && disRotateY <= halfHeight
    }

}
