/*
 * Serves as both the insets listener and the insets-animation callback, so it must be registered
 * for both roles on the same view. While an animation runs, the animating flag silences the insets
 * listener, so only the per-frame onProgress reports heights. lastHeight is updated by every
 * measurement and decides at onEnd whether the keyboard ended up open.
 */
package com.ss.ugc.android.editor.main.bottom.panel.coordinate

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Follows the keyboard (the IME inset above the navigation bar) for [listener]: its height on each
 * inset change and each animation frame, and the start and end of its animation.
 */
class WindowInsetsCallback(dispatchMode: Int, private val listener: KeyboardListener) :
    WindowInsetsAnimationCompat.Callback(dispatchMode), OnApplyWindowInsetsListener {

    /**
     * Set between onPrepare and onEnd; while true, onApplyWindowInsets does not report.
     */
    private var animating = false
    private var lastHeight = 0

    private fun keyboardHeight(insets: WindowInsetsCompat): Int {
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        // Measures the IME inset above the navigation bar and clamps at 0. For example, ime 900
        // and nav 120 give 780, while a hidden keyboard (ime 0, nav 120) gives 0.
        lastHeight = (ime - nav).coerceAtLeast(0)
        return lastHeight
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        if (!animating) listener.onKeyBoardHeightChange(keyboardHeight(insets))
        // Hands the insets on to the view's default handling rather than consuming them.
        return ViewCompat.onApplyWindowInsets(v, insets)
    }

    override fun onPrepare(animation: WindowInsetsAnimationCompat) {
        animating = true
        listener.onKeyBoardAnimStart()
    }

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        listener.onKeyBoardHeightChange(keyboardHeight(insets))
        // Returns the insets unchanged to the rest of the dispatch.
        return insets
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        animating = false
        // Reports the keyboard as open when the last measured height is above 0.
        listener.onKeyBoardAnimEnd(lastHeight > 0)
    }
}
