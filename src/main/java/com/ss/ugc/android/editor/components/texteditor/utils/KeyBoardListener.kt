/*
 * Detects soft keyboard changes by reading the window's visible display height on each global
 * layout pass and comparing it with the last recorded height. setListener registers the layout
 * callback and seeds that baseline. Each later pass reports a show, hide or modify to the callback
 * and stores the new height. release unregisters the callback, and resetState makes the next pass
 * record a fresh baseline without a callback.
 */
package com.ss.ugc.android.editor.components.texteditor.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window

class KeyBoardListener @JvmOverloads constructor(activity: Activity?, window: Window? = null) {
    /**
     * An explicit window takes precedence over the activity's window; with neither, no layout
     * listener is ever registered.
     */
    private val rootView: View? = window?.decorView ?: activity?.window?.decorView

    private var rootViewVisibleHeight = 0
    private var onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener? = null
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()
        //获取当前界面可视部分
        rootView?.getWindowVisibleDisplayFrame(r)
        val visibleHeight = r.height()
        // Zero means there is no baseline yet, so this pass only records the height.
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight
            return@OnGlobalLayoutListener
        }

        //根据 “两次高度不一致”  来判断软键盘的 显示/隐藏。
        if (rootViewVisibleHeight == visibleHeight) {
            return@OnGlobalLayoutListener
        }
        //根据布局的变化判断软键盘的状态
        onSoftKeyBoardChangeListener?.let {
            // Example: a baseline of 2000 and a visible height of 1200 is a drop of 800, which is
            // over 200, so keyBoardShow(800) fires; a later drop from 1200 to 1150 reports
            // keyBoardModify(50).
            if (rootViewVisibleHeight - visibleHeight > 200) {
                //如果两次高度差超过200 认为软键盘弹出
                //软键盘显示
                it.keyBoardShow(rootViewVisibleHeight - visibleHeight)
            } else if (rootViewVisibleHeight > visibleHeight) {
                //高度变小但不足200，视为软键盘高度调整
                it.keyBoardModify(rootViewVisibleHeight - visibleHeight)
            } else if (visibleHeight - rootViewVisibleHeight > 200) {
                //软键盘隐藏
                it.keyBoardHide(visibleHeight - rootViewVisibleHeight)
            } else if (visibleHeight - rootViewVisibleHeight > 0) {
                it.keyBoardModify(rootViewVisibleHeight - visibleHeight)
            }

        }
        //保存最新的高度，方便下次高度调整时计算
        rootViewVisibleHeight = visibleHeight
    }

    fun release() {
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        onSoftKeyBoardChangeListener = null
    }

    fun setListener(onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(onGlobalLayoutListener)
        val r = Rect()
        //获取当前界面可视部分
        rootView?.getWindowVisibleDisplayFrame(r)
        val visibleHeight = r.height()
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight
        }
    }

    fun resetState() {
        rootViewVisibleHeight = 0
    }

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
        fun keyBoardModify(heightBias: Int)
    }
}
