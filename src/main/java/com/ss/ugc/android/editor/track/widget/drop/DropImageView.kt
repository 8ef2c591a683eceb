/*
 * Image view that clips its content to a fixed vector outline and strokes that outline in white,
 * 2dp wide. GET_PATH rebuilds the outline on every size change. onDraw clips to it, lets
 * AppCompatImageView draw the image, then strokes the same path. Unless a dimension is EXACTLY
 * specified, the view measures to the 20dp by 23dp defaults.
 */
package com.ss.ugc.android.editor.track.widget.drop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.ss.ugc.android.editor.track.utils.SizeUtil

class DropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    private val borderPaint = Paint()
    private var borderColor = DEFAULT_BORDER_COLOR
    private var borderWidth = DEFAULT_BORDER_WIDTH

    private var dropPath = Path()

    init {

        borderPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = borderColor
            strokeWidth = borderWidth.toFloat()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilt so the clip and border follow the new size; before the first size change
        // dropPath is an empty Path.
        dropPath = GET_PATH(w, h)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 获取布局上建议的宽高
        val suggestedWidth = MeasureSpec.getSize(widthMeasureSpec)
        val suggestedHeight = MeasureSpec.getSize(heightMeasureSpec)

        // 获取布局上的具体的模式
        // measureSpec前两位是 测量模式 后30位是大小
        // MeasureSpec又是int类型，直接==运算符可用
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // AT_MOST and UNSPECIFIED both fall back to WIDTH and HEIGHT, whatever limit the parent
        // gives.
        setMeasuredDimension(
            if (widthMode == MeasureSpec.EXACTLY) suggestedWidth else WIDTH,
            if (heightMode == MeasureSpec.EXACTLY) suggestedHeight else HEIGHT
        )
    }

    override fun onDraw(canvas: Canvas) {
        // The clip is never restored, so it also applies to the border; the stroke is centered on
        // the path, so only its inner half shows.
        canvas.clipPath(dropPath)
        super.onDraw(canvas)
        canvas.drawPath(dropPath, borderPaint)
    }

    companion object {
        private const val DEFAULT_BORDER_COLOR = Color.WHITE
        private val DEFAULT_BORDER_WIDTH = SizeUtil.dp2px(2F)
        /**
         * WIDTH and HEIGHT are the default measured size, in the same 20:23 proportion as the box
         * GET_PATH draws in.
         */
        val WIDTH = SizeUtil.dp2px(20F)

        val HEIGHT = SizeUtil.dp2px(23F)
        private val BITMAP_CONFIG = Bitmap.Config.ARGB_8888
        /**
         * Coordinates lie in a 20 by 23 unit box, scaled uniformly by the smaller of w/20 and h/23
         * so the shape is not distorted; e.g. w=40 and h=69 give scales 2 and 3, so 2 is used and
         * the box becomes 40 by 46, anchored at the top-left.
         */
        fun GET_PATH(w: Int, h: Int): Path {
            val dropWidth = 20F
            val dropHeight = 23F
            val scaleX = w / dropWidth
            val scaleY = h / dropHeight
            val path = Path()
            val scale = if (scaleX < scaleY) scaleX else scaleY
            val scaleMatrix = Matrix()
            scaleMatrix.setScale(scale, scale)
            path.reset()
            path.moveTo(10F, 1F)
            path.cubicTo(5.04F, 1F, 1F, 5.02F, 1F, 9.99F)
            path.cubicTo(1F, 11.35F, 1.57F, 12.77F, 2.32F, 14.07F)
            path.cubicTo(3.07F, 15.39F, 4.08F, 16.69F, 5.08F, 17.82F)
            path.cubicTo(6.08F, 18.95F, 7.1F, 19.95F, 7.9F, 20.66F)
            path.cubicTo(8.31F, 21.02F, 8.66F, 21.31F, 8.95F, 21.52F)
            path.cubicTo(9.09F, 21.62F, 9.22F, 21.72F, 9.34F, 21.79F)
            path.cubicTo(9.4F, 21.83F, 9.48F, 21.87F, 9.56F, 21.9F)
            path.cubicTo(9.61F, 21.92F, 9.78F, 22F, 10F, 22F)
            path.cubicTo(10.22F, 22F, 10.39F, 21.92F, 10.44F, 21.9F)
            path.cubicTo(10.52F, 21.87F, 10.6F, 21.83F, 10.66F, 21.79F)
            path.cubicTo(10.78F, 21.72F, 10.91F, 21.62F, 11.05F, 21.52F)
            path.cubicTo(11.34F, 21.31F, 11.69F, 21.02F, 12.1F, 20.66F)
            path.cubicTo(12.9F, 19.95F, 13.92F, 18.95F, 14.92F, 17.82F)
            path.cubicTo(15.92F, 16.69F, 16.93F, 15.39F, 17.68F, 14.07F)
            path.cubicTo(18.43F, 12.77F, 19F, 11.35F, 19F, 9.99F)
            path.cubicTo(19F, 5.02F, 14.96F, 1F, 10F, 1F)
            path.transform(scaleMatrix)
            return path
        }
    }
}
