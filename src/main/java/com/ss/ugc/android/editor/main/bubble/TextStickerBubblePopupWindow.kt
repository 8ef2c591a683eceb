/*
 * Places a text-sticker bubble next to a rotated box. setLocationParams stores the box, its angle
 * and a fallback up point, and show turns them into a screen position, calls showAtLocation, plays
 * the in animation and schedules auto-dismiss. The box corners are rotated about the box centre,
 * and the midpoint of whichever long edge sits higher on screen becomes the anchor; placing the
 * bubble below forces the bottom pair of corners. If the anchor is far off screen, or the bubble
 * fits neither above nor below, it goes above the up point. Otherwise gravity flips to BOTTOM when
 * there is no room above, and xOffset, yOffset and bubbleOffset are clamped along the slanted edge
 * to keep the bubble and its arrow on screen.
 */
package com.ss.ugc.android.editor.main.bubble

import android.app.Activity
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import com.volcengine.ckbase.utils.SizeUtil
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class TextStickerBubblePopupWindow : BubblePopupWindow {
    constructor(activity: Activity, defaultView: Boolean) : super(activity, defaultView)
    constructor(activity: Activity) : super(activity)

    var isSubtitle: Boolean = false

    //气泡rect,rotateDegree
    private var helpBoxRect: RectF = RectF()
    /**
     * The angle is in degrees, because it is passed to Matrix.postRotate and Math.toRadians.
     */
    private var angle = 0f
    private var upX = 0
    private var upY = 0
    private val measureHeightTopPadding = SizeUtil.dp2px(37f)
    private val subtitilePadding = SizeUtil.dp2px(25f)
    private val measureHeightDownPadding = SizeUtil.dp2px(7f)
    private val heightPadding = SizeUtil.dp2px(8f)
    private val animPadding = SizeUtil.dp2px(30f)
    private val limitHeight = SizeUtil.dp2px(8f)
    private val limitWidth = SizeUtil.dp2px(1f)
    private val limitArrowWidth = SizeUtil.dp2px(12f)
    private val limitArrowPadding = SizeUtil.dp2px(42f)
    private val limitArrowPaddingRight = SizeUtil.dp2px(48f)

    fun setLocationParams(helpBoxRect: RectF, upX: Int, upY: Int, angle: Float) {
        this.helpBoxRect = helpBoxRect
        this.upX = upX
        this.angle = angle
        this.upY = upY
    }

    /**
     * Any pending auto-dismiss is cancelled first. A second call while the bubble is showing
     * dismisses it instead of showing it again.
     */
    override fun show(parent: View?) {
        if (activity.isFinishing || parent == null || parent.windowToken == null) {
            return
        }
        contentView.removeCallbacks(dismissRunnable)
        if (!isShowing) {
            // Both branches call initConfig, which resets gravity to TOP, so only the two gravity
            // cases below can occur.
            val location: PointF = if (isNotEnoughSpace()) {
                dealWithNotEnoughSpace()
            } else {
                dealWithOffsetAndBubbleLocation()
            }
            bubbleView.setBubbleParams(getOrientation(gravity), bubbleOffset)
            when (gravity) {
                Gravity.BOTTOM -> {
                    // For BOTTOM, y comes from the unrotated box bottom plus 8dp and 25dp;
                    // location.y and yOffset are not used.
                    showAtLocation(
                        parent,
                        Gravity.NO_GRAVITY,
                        (location.x + xOffset - measuredWidth / 2f + getXAddition()).toInt(),
                        (helpBoxRect.bottom + SizeUtil.dp2px(8f) + SizeUtil.dp2px(25f)).toInt()
                    )
                    animatorEasyInOut(true, gravity)
                }
                Gravity.TOP -> {
                    val yOffsetAddition = if (isSubtitle) subtitilePadding else 0
                    // For TOP, the bubble body is lifted above the anchor by its height less 37dp,
                    // and then by the angle-dependent getYAddition.
                    showAtLocation(
                        parent,
                        Gravity.NO_GRAVITY,
                        (location.x + xOffset - measuredWidth / 2f + getXAddition()).toInt(),
                        (location.y + yOffset - (measureHeight - measureHeightTopPadding) - getYAddition() + yOffsetAddition).toInt()
                    )
                    animatorEasyInOut(true, gravity)
                }
            }
            // The dismiss flag is re-armed only after showAtLocation, so the controller's dismiss
            // paths work again.
            setIsAlreadyDismiss(false)
            if (autoDismissDelayMillis > 0) {
                contentView.postDelayed(dismissRunnable, autoDismissDelayMillis)
            }
        } else {
            super.dismiss()
        }
    }

    /**
     * This returns true when the anchor x lies more than one bubble width beyond either screen
     * side. It also returns true when the bubble does not fit above the anchor and the bottom
     * anchor would leave less than limitHeight below the screen edge.
     */
    private fun isNotEnoughSpace(): Boolean {
        val location = getShowLocation(helpBoxRect, angle)
        if (location.x < -measuredWidth || location.x > SizeUtil.getScreenWidth(contentView.context) + measuredWidth) {
            return true
        }
        if (location.y - (measureHeight - animPadding) < limitHeight) {
            val downLocation = getShowLocation(helpBoxRect, angle, true)
            return if (downLocation.y + (measureHeight - animPadding) < limitHeight) {
                true
            } else
                SizeUtil.getScreenHeight(contentView.context) - (downLocation.y + (measureHeight - animPadding)) < limitHeight
        }
        return false
    }

    private fun initConfig() {
        gravity = Gravity.TOP
        // For example, with measuredWidth 200 the arrow starts at 100 px minus 3.5dp, close to the
        // middle of the bubble.
        bubbleOffset = (measuredWidth / 2f).toInt()
        bubbleOffset -= SizeUtil.dp2px(3.5f)
    }

    /**
     * 气泡显示在记录的抬起点上方
     */
    private fun dealWithNotEnoughSpace(): PointF {
        initConfig()
        return PointF(upX.toFloat(), upY.toFloat())
    }

    private fun dealWithOffsetAndBubbleLocation(): PointF {
        initConfig()
        var location = getShowLocation(helpBoxRect, angle)
        // When there is no room above the top anchor, gravity switches to BOTTOM and the anchor is
        // recomputed from the lower edge.
        if (location.y - (measureHeight - animPadding) < limitHeight) {
            gravity = Gravity.BOTTOM
            location = getShowLocation(helpBoxRect, angle, true)
        }
        val rectWidth = getRotateRectWidth(helpBoxRect, angle, gravity == Gravity.BOTTOM)
        // 左 气泡箭头逻辑
        if (location.x - (measuredWidth - animPadding) / 2f < limitWidth) {
            xOffset = (limitWidth - (location.x - (measuredWidth - animPadding) / 2f)).toInt()
            yOffset = getRotateYOffset(helpBoxRect, angle, gravity == Gravity.BOTTOM, xOffset.toFloat()).toInt()
            if ((xOffset < (rectWidth / 2f) && (rectWidth / 2f) - xOffset < limitArrowWidth) || xOffset > abs(rectWidth / 2f)) {
                bubbleOffset -= (limitArrowWidth - (abs(rectWidth / 2f) - xOffset)).toInt()
                if (abs(bubbleOffset) < limitArrowPadding || bubbleOffset < 0) {
                    bubbleOffset = limitArrowPadding
                }
                yOffset =
                    getRotateYOffset(helpBoxRect, angle, gravity == Gravity.BOTTOM, abs(rectWidth / 2f) - limitArrowWidth)
                        .toInt()
            }
        }
        // 右 气泡箭头逻辑
        if (SizeUtil.getScreenWidth(activity) - (location.x + (measuredWidth - limitArrowPadding) / 2f) < limitWidth) {
            xOffset = (SizeUtil.getScreenWidth(activity) - (location.x + (measuredWidth - limitArrowPadding) / 2f) - limitWidth).toInt()
            yOffset = getRotateYOffset(helpBoxRect, angle, gravity == Gravity.BOTTOM, xOffset.toFloat()).toInt()
            if ((-xOffset < (rectWidth / 2f) && xOffset + (rectWidth / 2f) < limitArrowWidth) || -xOffset > abs(rectWidth / 2f)) {
                bubbleOffset += (limitArrowWidth - (abs(rectWidth / 2f) + xOffset)).toInt()
                if (abs(bubbleOffset) > measuredWidth - limitArrowPaddingRight) {
                    bubbleOffset = measuredWidth - limitArrowPaddingRight
                }
                yOffset = getRotateYOffset(
                    helpBoxRect,
                    angle,
                    gravity == Gravity.BOTTOM,
                    limitArrowWidth - abs(rectWidth / 2f)
                ).toInt()
            }
        }
        //上
        if (location.y < limitHeight) {
            yOffset = (limitHeight - location.y).toInt()
            xOffset = getRotateXOffset(helpBoxRect, angle, gravity == Gravity.BOTTOM, yOffset.toFloat()).toInt()
        }
        //下
        if (location.y > SizeUtil.getFullScreenHeight(contentView.context) - limitHeight - (measureHeight - animPadding)) {
            yOffset = (SizeUtil.getFullScreenHeight(contentView.context) - limitHeight - (measureHeight - animPadding) - location.y).toInt()
            xOffset = getRotateXOffset(helpBoxRect, angle, gravity == Gravity.BOTTOM, yOffset.toFloat()).toInt()
        }
        return location
    }

    /**
     * 计算旋转框的 x轴 的偏移量
     */
    private fun getRotateXOffset(
        rectF: RectF,
        angle: Float,
        down: Boolean = false,
        yOffset: Float
    ): Float {
        val localArray = getRotateFloatArrayOf(rectF, angle)
        // kLine is the slope of the chosen edge, so the x shift for a vertical shift is yOffset /
        // kLine. A horizontal edge (slope 0) gives 0.
        val kLine = (if (localArray[1] + localArray[3] < localArray[5] + localArray[7] && !down) {
            (localArray[3] - localArray[1]) / (localArray[2] - localArray[0])
        } else {
            (localArray[7] - localArray[5]) / (localArray[6] - localArray[4])
        })
        return if(kLine != 0F){
            yOffset / kLine
        }else{
            0f
        }
    }

    /**
     * 计算旋转框的 y轴 的偏移量
     */
    private fun getRotateYOffset(
        rectF: RectF,
        angle: Float,
        down: Boolean = false,
        xOffset: Float
    ): Float {
        val localArray = getRotateFloatArrayOf(rectF, angle)
        val kLine = if (localArray[1] + localArray[3] < localArray[5] + localArray[7] && !down) {
            (localArray[3] - localArray[1]) / (localArray[2] - localArray[0])
        } else {
            (localArray[7] - localArray[5]) / (localArray[6] - localArray[4])
        }

        // The result is kLine·xOffset, capped in size at half the edge's vertical rise while
        // keeping the sign of kLine·xOffset. For example, on an edge from (0,0) to (100,20), kLine
        // is 0.2 and the cap is 10. xOffset 80 then gives 10 instead of 16, and xOffset −30 gives
        // −6.
        val halfWidthOffset = abs(localArray[2] - localArray[0]) * kLine / 2F
        val absOffset = abs(kLine * xOffset)
        if (abs(halfWidthOffset) < absOffset) {
            return when {
                kLine * xOffset < 0 && halfWidthOffset > 0 -> {
                    -halfWidthOffset
                }
                kLine * xOffset > 0 && halfWidthOffset < 0 -> {
                    -halfWidthOffset
                }
                else -> {
                    halfWidthOffset
                }
            }
        }
        return kLine * xOffset
    }

    /**
     * 计算旋转后boundingBox的宽度
     */
    private fun getRotateRectWidth(
        rectF: RectF,
        angle: Float,
        down: Boolean = false
    ): Float {
        val localArray = getRotateFloatArrayOf(rectF, angle)
        // The width is signed. At 180° the chosen pair runs from x=100 to x=0 on a 100-wide box,
        // giving −100, so callers take abs().
        return if (localArray[1] + localArray[3] < localArray[5] + localArray[7] && !down) {
            localArray[2] - localArray[0]
        } else {
            localArray[6] - localArray[4]
        }
    }

    /**
     * 获取弹窗显示的位置
     */
    private fun getShowLocation(
        rectF: RectF,
        angle: Float,
        down: Boolean = false
    ): PointF {
        val location = PointF()
        val localArray = getRotateFloatArrayOf(rectF, angle)
        // Screen y grows downward, so the smaller sum is the edge that is higher on screen. For
        // the box (0,0,100,50) at 180°, the mapped bottom pair lies at y=0, so the anchor stays at
        // (50,0).
        if (localArray[1] + localArray[3] < localArray[5] + localArray[7] && !down) {
            location.set(
                (localArray[0] + localArray[2]) / 2,
                (localArray[1] + localArray[3]) / 2
            )
        } else {
            location.set(
                (localArray[4] + localArray[6]) / 2,
                (localArray[5] + localArray[7]) / 2
            )
        }
        return location
    }

    private fun getRotateFloatArrayOf(
        rectF: RectF,
        angle: Float
    ): FloatArray {
        // The corners are in the order top-left, top-right, bottom-left, bottom-right as x,y
        // pairs. They are rotated in place about the box centre.
        val localArray = floatArrayOf(
            rectF.left,
            rectF.top,
            rectF.right,
            rectF.top,
            rectF.left,
            rectF.bottom,
            rectF.right,
            rectF.bottom
        )
        val localMatrix1 = Matrix()
        localMatrix1.postRotate(angle,((localArray[2] - localArray[0]) / 2) + localArray[0], ((localArray[5] - localArray[3]) / 2) + localArray[3] )
        localMatrix1.mapPoints(localArray)
        return localArray
    }

    /**
     * The magnitude is heightPadding·|sin|. The sign is positive for angles in (0,90] and
     * (180,270] and negative otherwise, which shifts x by up to 8dp.
     */
    private fun getXAddition() =
        toNormalAngle(angle).let {
            val temp = heightPadding * sin(Math.toRadians(it.toDouble()))
            if (it <= 90F) {
                abs(temp)
            } else if (it <= 180F) {
                -abs(temp)
            } else if (it <= 270F) {
                abs(temp)
            } else {
                -abs(temp)
            }
        }.toFloat()

    private fun getYAddition() =
        toNormalAngle(angle).let {
            // Always non-negative. It equals the full 8dp at 0° and 180° and falls to 0 at 90° and
            // 270°.
            abs(heightPadding * cos(Math.toRadians(it.toDouble())))
        }.toFloat()

    /**
     * 计算正常角度
     */
    private fun toNormalAngle(angle: Float): Float {
        // This maps the angle into [0,360]. For example, −30 becomes 330 and 720 becomes 360,
        // while 360 itself stays 360.
        var targetAngle = angle
        while (targetAngle < 0) {
            targetAngle += 360f
        }
        while (targetAngle > 360) {
            targetAngle -= 360f
        }

        return targetAngle
    }
}
