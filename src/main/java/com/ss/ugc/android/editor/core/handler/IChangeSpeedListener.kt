/*
 * Callback that receives a new speed and whether the tone is kept.
 */
package com.ss.ugc.android.editor.core.handler

interface IChangeSpeedListener {

    fun onChanged(speed: Float, keepTone: Boolean)
}
