/*
 * Computes screen rectangles for view transitions. getViewPositionRect reads a view's global
 * visible area and, when an aspect ratio is given, shrinks it with getSuitSize to the largest
 * centred box of that ratio. finishTransition sets fade animations for an activity's next
 * transition.
 */
package com.ss.ugc.android.editor.components.base.transition

import android.app.Activity
import android.graphics.Rect
import android.util.Log
import android.util.SizeF
import android.view.View
import com.ss.ugc.android.editor.components.R

object DavinciTransitionUtils {


    /**
     * Returns null until the view has been measured. The default ratio of -1 means no fitting, so
     * the visible rect is returned as it is.
     */
    fun getViewPositionRect(sourceView: View, ratio: Float = -1f): DavinciViewPositionRect? {
        return if (sourceView.measuredWidth > 0 && sourceView.measuredHeight > 0) {
            val rect = Rect()
            sourceView.getGlobalVisibleRect(rect)
            //这里要获取当前播放控件打开的位置去适配目标
            val param = DavinciViewPositionRect(rect.left, rect.right, rect.top, rect.bottom, ratio)
            Log.e("test-iopp","orgin----" + "param left = " + param.left + "----" + "param.right"+ param.right)
            Log.e("test-iopp","orgin----" + "param top = " + param.top + "----" + "param.bottom"+ param.bottom)

            return if (ratio != -1f) {
                //按比例在原区域内适配出的实际尺寸
                val suitSizeLandscapeFull = DavinciTransitionUtils.getSuitSize(ratio,1F,param.width.toFloat(),param.height.toFloat())
                Log.e("test-iopp","orgin----" + "width = " + param.width+ "----" + "rect---height" + param.height)
                Log.e("test-iopp","suitSize----" + "width = " + suitSizeLandscapeFull.width + "----" + "suitSize---height" + suitSizeLandscapeFull.height)

                // For example, a 1000 by 500 visible rect at the origin with ratio 1 fits to 500
                // by 500. Centring gives left = 250 and top = 0, so the result spans 250 to 750
                // across and 0 to 500 down.
                val leftFull: Float =(param.left + (param.width - suitSizeLandscapeFull.width) / 2)
                val topFull: Float =  (param.top + (param.height - suitSizeLandscapeFull.height) / 2)
                val targetViewPosition = DavinciViewPositionRect(leftFull.toInt(),
                    leftFull.toInt() + suitSizeLandscapeFull.width.toInt(), topFull.toInt(), (topFull + suitSizeLandscapeFull.height).toInt(),ratio = ratio)

                Log.e("test-iopp","targetViewPosition----" + "param left = " + targetViewPosition.left + "----" + "param.right"+  targetViewPosition.right)
                Log.e("test-iopp","targetViewPosition----" + "param top = " + targetViewPosition.top + "----" + "param.bottom"+ targetViewPosition.bottom)

                targetViewPosition
            } else {
                param
            }

        } else {
            null
        }
    }

    /**
     * Both ratios are width over height. A zero height makes a ratio infinite or NaN.
     */
    fun getSuitSize(canvasWidth: Float, canvasHeight: Float, surfaceViewWidth: Float, surfaceViewHeight: Float): SizeF {
        val canvasRadio = canvasWidth / canvasHeight
        // 原始比例
        val screenRadio = surfaceViewWidth / surfaceViewHeight
        return if (screenRadio > canvasRadio) {
            // 左右方向黑边, 高和原始高一样, 需要重新计算宽, 即乘以画布比例
            SizeF(surfaceViewHeight * canvasRadio, surfaceViewHeight)
        } else {
            // 上下方向黑边, 宽和原始宽一样, 需要重新计算高
            SizeF(surfaceViewWidth, surfaceViewWidth / canvasRadio)
        }
    }

    fun finishTransition(activity: Activity?) {
        // This only affects the transition if it is called right after finish or startActivity. A
        // null activity does nothing.
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

}
