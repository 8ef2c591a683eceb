/*
 * Converts between dp, sp, px and points using the system display metrics, and measures the
 * screen. The density values are read again from Resources.getSystem() on every call. Conversions
 * to Int add 0.5 before truncating, which rounds positive values to the nearest pixel.
 */
package com.volcengine.ckbase.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager

object SizeUtil {
    /**
     * For example, dp2px(10f) at density 2.75 gives 27.5 + 0.5 = 28.
     */
    private const val ERROR_SHRINK = 0.5f
    private val sDensity: Float
        get() = Resources.getSystem().displayMetrics.density
    private val sDensityDpi: Int
        get() = Resources.getSystem().displayMetrics.densityDpi
    private val sScaleDensity: Float
        get() = Resources.getSystem().displayMetrics.scaledDensity

    fun dp2px(dpValue: Float): Int {
        return (dpValue * sDensity + ERROR_SHRINK).toInt()
    }

    fun dp2pxF(dpValue: Float): Float {
        // Returns the rounded integer as a Float, not the exact product.
        return dp2px(dpValue).toFloat()
    }


    fun px2dp(pxValue: Int): Float {
        // Here 0.5 is added but nothing truncates: 100 px at density 2.0 gives 50.5.
        return (pxValue / sDensity + ERROR_SHRINK).toFloat()
    }

    fun px2pt(px: Float): Float {
        // A point is 1/72 inch, so 320 px at 320 dpi gives 72 pt.
        return px / sDensityDpi * 72
    }

    fun sp2px(spValue: Float): Int {
        // scaledDensity includes the user's font scale, so sp results change with that setting.
        return (spValue * sScaleDensity + ERROR_SHRINK).toInt()
    }

    fun getScreenSize(context: Context): Point {
        val size = Point()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getRealSize includes system decoration areas such as the navigation bar.
        wm.defaultDisplay.getRealSize(size)
        return size

    }

    fun getScreenWidth(context: Context): Int {
        return getScreenSize(context)!!.x
    }

    fun getScreenHeight(context: Context): Int {
        return getScreenSize(context)!!.y
    }

    /**
     * 获取全面屏高度。
     *
     * @param context [Context]实例，用于获取默认`Display`
     * @return 全面屏高度
     */
    fun getFullScreenHeight(context: Context?): Int {
        // A null context gives 0 rather than an error.
        return if (context == null) {
            0
        } else getFullScreenHeight(getDefaultDisplay(context))
    }

    private fun getDefaultDisplay(context: Context): Display {
        val windowManager: WindowManager
        // An Activity's own WindowManager is used when available; other contexts fall back to the
        // system service.
        windowManager = if (context is Activity) {
            context.windowManager
        } else {
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        return windowManager.defaultDisplay
    }

    /**
     * 获取全面屏高度。使用该高度，可不受系统是否有底部导航/虚拟键影响。
     * 只有在最初状态时计算正确，后续如果界面发生大小变化，使用该方法计算的高度都可能错误。
     *
     * @param display `必须保证为默认屏幕`
     * @return 全面屏高度
     */
    fun getFullScreenHeight(display: Display?): Int {
        if (display == null) {
            return 0
        }
        val displayMetrics = DisplayMetrics()
        // getRealMetrics reports the full physical height, whereas getSize below can exclude
        // system bars.
        display.getRealMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /**
     * 获取[Display]实际高度。使用该高度，无法做到不受系统是否有底部导航/虚拟键影响。
     * 系统可接受范围内，视为不会发生变化。界面变化的情况基本只发生在用户手动敲字过程中。
     *
     * @param display `必须保证为默认屏幕`
     * @return 实时屏幕高度
     */
    fun getScreenHeight(display: Display?): Int {
        if (display == null) {
            return 0
        }
        val point = Point()
        display.getSize(point)
        return point.y
    }
}
