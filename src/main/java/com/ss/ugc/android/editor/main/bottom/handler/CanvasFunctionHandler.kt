/*
 * Claims the canvas and ratio items of the bottom editing menu and opens the matching panel when
 * one is clicked. isNeedHandle checks the item type against a fixed set of strings, and
 * onHandleClicked maps each type to a new fragment instance that it passes to the inherited
 * showFragment.
 */
package com.ss.ugc.android.editor.main.bottom.handler

import androidx.collection.ArraySet
import androidx.fragment.app.FragmentActivity

import com.ss.ugc.android.editor.base.functions.BaseFunctionHandler
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.main.bottom.panel.canvas.CanvasBlurFragment
import com.ss.ugc.android.editor.main.bottom.panel.canvas.CanvasColorFragment
import com.ss.ugc.android.editor.main.bottom.panel.canvas.CanvasStyleFragment
import com.ss.ugc.android.editor.main.bottom.panel.ratio.RatioFragment

class CanvasFunctionHandler   constructor(activity: FragmentActivity, containerId: Int) : BaseFunctionHandler(activity, containerId) {

    /**
     * Types are matched by exact string, and an ArraySet drops any duplicate entry.
     */
    private val handleTypeList = ArraySet<String>().apply {
        add("canvas")
        add("canvas_color")
        add("canvas_style")
        add("canvas_blur")
        add("ratio")
    }

    override fun isNeedHandle(funcItem: FunctionItem): Boolean {
        return handleTypeList.contains(funcItem.type)
    }

    override fun onHandleClicked(funcItem: FunctionItem) {
        // "canvas" passes isNeedHandle but has no branch here, so a click on it opens nothing from
        // this method; unknown types also fall through without effect.
        when(funcItem.type) {
            "canvas_blur" -> {
                showFragment(CanvasBlurFragment())
            }
            "ratio" -> {
                showFragment(RatioFragment())
            }
            "canvas_color" -> {
                showFragment(CanvasColorFragment())
            }
            "canvas_style" -> {
                showFragment(CanvasStyleFragment())
            }
        }
    }
}
