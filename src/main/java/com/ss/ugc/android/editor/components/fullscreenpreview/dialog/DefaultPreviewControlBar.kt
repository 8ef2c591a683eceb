/*
 * Drives a 0–100 SeekBar for the full-screen preview. onCreate builds the bar and starts a
 * main-thread task that, every 100 ms, copies the dialog's playTime/totalTime ratio into the bar;
 * onDestroy stops that task. injectDialog must come first, or neither the poll nor a drag reaches
 * a dialog. A drag sets dragging so the poll leaves the thumb alone. Releasing the thumb asks the
 * dialog to seek, and dragging is cleared only when the dialog reports the seek done.
 */
package com.ss.ugc.android.editor.components.fullscreenpreview.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.widget.SeekBar
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.ss.ugc.android.editor.components.base.api.IFullScreenDialog
import com.ss.ugc.android.editor.components.base.api.IPreviewControlBar
import com.ss.ugc.android.editor.components.base.api.OnProgressChangeListener

/**
 * The full-screen preview's bottom bar when the host gives none: a seek bar over the model's
 * length that follows playback and seeks the dialog when dragged.
 */
class DefaultPreviewControlBar(private val context: Context, private val nleModel: NLEModel) : IPreviewControlBar {
    private var dialog: IFullScreenDialog? = null
    private var seekBar: SeekBar? = null
    private var dragging = false
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Skips the update while the user drags or before the total is known; e.g. playTime 3 of
     * totalTime 12 gives progress 25. The task reposts itself, so it runs until onDestroy removes
     * it.
     */
    private val updateTask = object : Runnable {
        override fun run() {
            val total = dialog?.totalTime ?: 0f
            if (!dragging && total > 0f) {
                seekBar?.progress = ((dialog?.playTime ?: 0f) * 100f / total).toInt()
            }
            handler.postDelayed(this, 100L)
        }
    }

    override fun injectDialog(dialog: IFullScreenDialog) {
        this.dialog = dialog
    }

    override fun getView(): View? = seekBar

    override fun onCreate() {
        seekBar = SeekBar(context).apply {
            max = 100
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    dragging = true
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // Maps the 0–100 thumb back to a time: a total of 20 at progress 40 seeks to
                    // 8.
                    val target = (dialog?.totalTime ?: 0f) * (seekBar?.progress ?: 0) / 100f
                    dialog?.onPlayProgressChanged(target.toLong(), object : OnProgressChangeListener {
                        override fun onChangeDone() {
                            dragging = false
                        }
                    })
                }
            })
        }
        handler.post(updateTask)
    }

    override fun onDestroy() {
        handler.removeCallbacks(updateTask)
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun updateProgress(currentPosition: Float, isInit: Boolean) {
        // The total here is the model's maxTargetEnd divided by 1000, not the dialog's totalTime.
        // A model of zero length leaves the bar untouched.
        val total = nleModel.maxTargetEnd / 1000f
        if (total > 0f) {
            seekBar?.progress = (currentPosition * 100f / total).toInt()
        }
    }

    override fun showOrHide(isShow: Boolean, animTransition: Animation?) {
        seekBar?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun onPlayStatusChanged(isPlaying: Boolean, isSeeking: Boolean) {
    }
}
