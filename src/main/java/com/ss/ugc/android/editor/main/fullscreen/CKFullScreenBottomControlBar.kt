/*
 * Shows the full-screen playback time, total time and a seek bar whose progress is treated as a
 * percent of the dialog's total time. onCreate inflates the bar, wires the seek listener and
 * starts updateTask, which runs on the main looper every 60 ms and copies the dialog's play
 * position into the seek bar and time label; onDestroy stops it. isPressed is shared between the
 * seek listener and updateTask: it is set when a drag begins and cleared only when the dialog
 * reports the seek is done, so polling does not move the thumb under the user's finger.
 * injectDialog must run before onCreate for the labels to show real values.
 */
package com.ss.ugc.android.editor.main.fullscreen

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.ss.android.ttve.utils.UIUtils
import com.ss.ugc.android.editor.components.base.api.IFullScreenDialog
import com.ss.ugc.android.editor.components.base.api.IPreviewControlBar
import com.ss.ugc.android.editor.components.base.api.OnProgressChangeListener
import com.ss.ugc.android.editor.core.utils.FileUtil
import com.ss.ugc.android.editor.main.R

class CKFullScreenBottomControlBar(private val context: Context) : IPreviewControlBar {
    var dialog: IFullScreenDialog? = null
    var rootView: View? = null
    var tvPlayTime: TextView? = null
    var tvTotalTime: TextView? = null
    var seekBar: SeekBar? = null
    /**
     * True from the start of a seek-bar drag until the dialog's onChangeDone callback fires.
     */
    var isPressed = false

    /**
     * Polling period in milliseconds.
     */
    val UPDATE_INTERVAL = 60L

    private val updateHandler = Handler(Looper.getMainLooper())

    // Periodically syncs the seek bar and play time with the dialog unless the user is dragging.
    private val updateTask = object: Runnable  {
        override fun run() {
            if(!isPressed) {
                // A missing dialog or time counts as 0.
                val total = dialog?.totalTime?: 0.toFloat()
                val playTime = dialog?.playTime?: 0.toFloat()
                // Skipped when the total is 0 to avoid dividing by zero; with play time 2500 and
                // total 10000 the progress is 25.
                if(total != 0.toFloat()) {
                    val progress = playTime * 100f/ total.toFloat()
                    seekBar?.progress = progress.toInt()
                    setPlayTime(playTime.toInt())
                }
            }
            // Reposts itself every time, even while dragging, so it keeps running until onDestroy
            // removes it.
            updateHandler.postDelayed(this, UPDATE_INTERVAL)
        }

    }

    override fun injectDialog(dialog: IFullScreenDialog) {
        this.dialog = dialog
    }

    override fun getView(): View? = rootView

    override fun onCreate() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, so the layout params are set by hand below.
        rootView = inflater.inflate(R.layout.fullscreen_bottom_control_bar, null)
        rootView?.let {
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Fixed height of 83 dp converted to pixels.
            params.height = UIUtils.dip2Px(it.context, 83f).toInt()
            it.layoutParams = params
        }

        tvPlayTime = rootView?.findViewById(R.id.tv_full_screen_current_time)
        tvTotalTime = rootView?.findViewById(R.id.tv_full_screen_total_time)
        seekBar = rootView?.findViewById(R.id.seekbar_full_screen_control)
        // The total-time label is set only here; updateTask refreshes only the play time.
        setTotalTime(dialog?.totalTime?.toInt() ?: 0)
        setPlayTime(dialog?.playTime?.toInt() ?: 0)
        this.seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isPressed = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress = seekBar?.progress ?: 0
                // Progress is converted back to a time as a percent of the total: progress 40 with
                // total 10000 seeks to 4000.
                dialog?.onPlayProgressChanged(((dialog?.totalTime ?: 0f) * progress * 1f / 100).toLong(), object : OnProgressChangeListener{
                    override fun onChangeDone() {
                        isPressed = false
                    }

                })
            }
        })
        // Starts polling as soon as the views exist.
        updateHandler.post(updateTask)
    }

    override fun onDestroy() {
        // Removes any pending post, which ends the self-reposting loop.
        updateHandler.removeCallbacks(updateTask)
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun updateProgress(currentPosition: Float, isInit: Boolean) {
    }

    override fun showOrHide(isShow: Boolean, animTransition: Animation?) {
        // animTransition is ignored; the view only switches visibility.
        rootView?.visibility = if(isShow)View.VISIBLE else View.GONE
    }

    private fun setTotalTime(time: Int){
        tvTotalTime?.text = FileUtil.stringForTime(time)
    }

    private fun setPlayTime(time: Int){
        tvPlayTime?.text = FileUtil.stringForTime(time)
    }

    override fun onPlayStatusChanged(isPlaying: Boolean, isSeeking: Boolean) {

    }
}
