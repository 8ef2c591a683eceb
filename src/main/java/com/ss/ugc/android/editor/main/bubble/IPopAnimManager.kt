/*
 * Defines how a bubble view is animated in and out for a given gravity, with start and end
 * callbacks and onDestroy for teardown.
 */
package com.ss.ugc.android.editor.main.bubble

import android.view.View

interface IPopAnimManager {
    fun animIn(target: View, gravity: Int, listener: OnAnimStatusListener?)
    fun animOut(target: View, gravity: Int, listener: OnAnimStatusListener?)
    fun onDestroy()
    interface OnAnimStatusListener {
        fun onAnimStart()
        fun onAnimEnd()
    }
}
