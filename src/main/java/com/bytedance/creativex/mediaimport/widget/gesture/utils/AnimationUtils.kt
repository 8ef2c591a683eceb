/*
 * Builds the matrices and animators that carry a video between its full-screen fit and a list item
 * rect. getFromMatrix works out where the video sits when fitted to the gesture layout, then lets
 * the scale type turn that rect into a matrix for the item rect. getMatrixToMatrixAnimator feeds
 * one shared PathMatrix target from two animators played together. One interpolates all nine
 * matrix values from start to end. The other moves a point along a path between the video's
 * centres under each matrix.
 */
package com.bytedance.creativex.mediaimport.widget.gesture.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF

import com.bytedance.creativex.mediaimport.widget.gesture.FloatArrayEvaluator
import com.bytedance.creativex.mediaimport.widget.gesture.ListItemScaleType
import com.bytedance.creativex.mediaimport.widget.gesture.isVideoResizeToFitHeight
import com.bytedance.creativex.mediaimport.widget.gesture.configuration.AppearOrDisappearAnimationConfiguration
import com.bytedance.creativex.mediaimport.widget.gesture.scale.GestureLayoutUtils
import com.bytedance.creativex.mediaimport.widget.gesture.scale.PathMatrix

/**
 * Maps the video's full-screen rect into the list item rect. A null videoRect takes the layout size
 * as the video size.
 */
fun getFromMatrix(
    fromRect: Rect,
    gestureLayoutWidth: Int,
    gestureLayoutHeight: Int,
    videoRect: Rect?,
    listItemScaleType: ListItemScaleType
): Matrix {
    // With no videoRect the video is taken as layout-sized, so the scale below is 1 and both
    // translations are 0.
    val videoWidth = videoRect?.width() ?: gestureLayoutWidth
    val videoHeight = videoRect?.height() ?: gestureLayoutHeight
    // Example: a 1080x1920 layout and a 1920x1080 video that does not fit by height give a scale
    // of 1080/1920 = 0.5625.
    val scale = if (isVideoResizeToFitHeight(
            gestureLayoutWidth,
            gestureLayoutHeight,
            videoWidth,
            videoHeight
        )
    ) {
        gestureLayoutHeight.toFloat() / videoHeight.toFloat()
    } else {
        gestureLayoutWidth.toFloat() / videoWidth.toFloat()
    }
    // Integer halves of the size gap move the video's centre onto the layout centre: (1080-1920)/2
    // = -420 and (1920-1080)/2 = 420 take centre (960,540) to (540,960).
    val horizontalTranslation = (gestureLayoutWidth - videoWidth) / 2
    val verticalTranslation = (gestureLayoutHeight - videoHeight) / 2
    val videoRectF = RectF(0F, 0F, videoWidth.toFloat(), videoHeight.toFloat())
    val fullScreenMatrix = Matrix()
    // setScale resets the matrix and scales about the video centre, which stays fixed.
    // postTranslate then applies after the scale, so only the centring shift is added.
    fullScreenMatrix.setScale(
        scale,
        scale,
        (videoWidth / 2).toFloat(),
        (videoHeight / 2).toFloat()
    )
    fullScreenMatrix.postTranslate(
        horizontalTranslation.toFloat(),
        verticalTranslation.toFloat()
    )
    // In-place mapping gives the rect the video covers on screen when full screen.
    fullScreenMatrix.mapRect(videoRectF, videoRectF)
    return listItemScaleType.getMatrix(videoRectF, fromRect)
}

internal fun getMatrixToMatrixAnimator(
    startMatrix: Matrix,
    endMatrix: Matrix,
    videoRect: Rect?,
    animationConfiguration: AppearOrDisappearAnimationConfiguration,
    callback: (Matrix) -> Unit
): AnimatorSet {
    val startValues = FloatArray(9) { 0F }
    startMatrix.getValues(startValues)
    val endValues = FloatArray(9) { 0F }
    endMatrix.getValues(endValues)
    // Both animators write into this one object, so scale and translation land in the same matrix
    // state and callback.
    val pathProperty = PathMatrix(videoRect, startValues, callback)
    val scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(
        pathProperty, PropertyValuesHolder.ofObject(
            GestureLayoutUtils.NON_TRANSLATIONS_PROPERTY, FloatArrayEvaluator(FloatArray(9)),
            startValues, endValues
        )
    ).apply {
        duration = animationConfiguration.scaleDuration
        interpolator = animationConfiguration.scaleInterpolator
    }

    val pathMotion = animationConfiguration.pathMotion
    val videoRecF = RectF(videoRect?.run { RectF(this) })
    val startMatrixVideoRecF = RectF()
    val endMatrixVideoRecF = RectF()
    // The video rect mapped through each matrix gives its start and end placement; their centres
    // become the path endpoints.
    startMatrix.mapRect(startMatrixVideoRecF, videoRecF)
    endMatrix.mapRect(endMatrixVideoRecF, videoRecF)
    val path = pathMotion.getPath(
        startMatrixVideoRecF.centerX(), startMatrixVideoRecF.centerY(),
        endMatrixVideoRecF.centerX(), endMatrixVideoRecF.centerY()
    )
    // The translation follows the path as a PointF. PropertyValuesHolderUtils picks the holder
    // build by SDK level.
    val translateAnimation = ObjectAnimator.ofPropertyValuesHolder(
        pathProperty,
        PropertyValuesHolderUtils.ofPointF(GestureLayoutUtils.TRANSLATIONS_PROPERTY, path)
    ).apply {
        duration = animationConfiguration.translationDuration
        interpolator = animationConfiguration.translationInterpolator
    }
    // Both animators start at once, and each keeps its own duration and interpolator.
    return AnimatorSet().apply {
        playTogether(scaleAnimation, translateAnimation)
    }
}
