/*
 * Callback that receives an orientation change as an integer value.
 */
package com.ss.ugc.android.editor.components.videocrop.adjust

interface OrientationListener {

    fun onOrientationChanged(orientation: Int)
}
