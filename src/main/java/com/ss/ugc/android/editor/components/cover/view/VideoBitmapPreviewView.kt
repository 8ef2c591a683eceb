/*
 * Cover-picker SurfaceView that never consumes touches: returning false from onTouchEvent lets
 * every gesture fall through to the parent layout instead.
 */
package com.ss.ugc.android.editor.components.cover.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceView

/**
 * 封面选择器SurfaceView
 */
class VideoBitmapPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SurfaceView(context, attrs, defStyleAttr) {

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        //不处理触摸事件，交由父布局处理
        return false
    }

}
