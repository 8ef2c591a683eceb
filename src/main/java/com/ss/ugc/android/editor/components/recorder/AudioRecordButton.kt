/*
 * A round record toggle that inflates its own layout and treats a click on itself as start or
 * stop. The private _recording flag drives it: an idle click hides the inner dot, shows the stop
 * icon, sets the flag and calls Callback.startRecord(). performStopRecording() reverses all three
 * and calls Callback.stopRecord(). Owners register one Callback and may tint both rings with
 * setRecordColor().
 */
package com.ss.ugc.android.editor.components.recorder

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.ss.ugc.android.editor.components.R
import com.volcengine.ckbase.utils.SizeUtil

class AudioRecordButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :  RelativeLayout(context, attrs, defStyleAttr){
    init {
        // With attachToRoot true, inflate returns this view itself, so the listener below is set
        // on the whole button rather than on a child view.
        LayoutInflater.from(context).inflate(R.layout.layout_recording_btn, this, true).apply {
            setOnClickListener {
                if (!isEnabled) return@setOnClickListener
                if (_recording) {
                    performStopRecording()
                } else {
                    val recordIn = findViewById<ImageView>(R.id.recordInIv)
                    val recordIcon = findViewById<ImageView>(R.id.recordIconIv)
                    recordIn.visibility = GONE
                    recordIcon.setImageResource(R.drawable.ic_stop_record)
                    // The flag is set before startRecord() runs, so a click made from inside that
                    // callback takes the stop branch instead of starting again.
                    _recording = true
                    callback?.startRecord()
                }
            }
        }
    }

    interface Callback{
        fun startRecord()
        fun stopRecord()
    }
    private var callback: Callback? = null
    private var _recording = false

    val recording :Boolean
        get()= _recording

    fun performStopRecording(){
        // Returning early when idle means repeated calls never reach stopRecord() twice for one
        // recording.
        if (!_recording) return
        val recordIn = findViewById<ImageView>(R.id.recordInIv)
        val recordIcon = findViewById<ImageView>(R.id.recordIconIv)
        recordIn.visibility = VISIBLE
        recordIcon.setImageResource(R.drawable.ic_recording)
        this._recording = false
        callback?.stopRecord()
    }
    fun setCallback(callback: Callback?){
        this.callback = callback
    }

    fun setRecordColor(@ColorRes color: Int){
        // Both backgrounds must be GradientDrawable instances or these casts throw; the inner one
        // gets a solid fill and the outer one a 2dp stroke in the same color.
        val recordIn = findViewById<ImageView>(R.id.recordInIv).background as GradientDrawable
        recordIn.setColor(ContextCompat.getColor(context, color))
        findViewById<ImageView>(R.id.recordInIv).background = recordIn
        val recordOut = findViewById<ImageView>(R.id.recordOutIv).background as GradientDrawable
        recordOut.setStroke(SizeUtil.dp2px(2.0f), ContextCompat.getColor(context, color))
        findViewById<ImageView>(R.id.recordOutIv).background = recordOut
    }
}
