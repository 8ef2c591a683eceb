/*
 * Overlay on the full-screen surface with an exit icon and a play icon, forwarding taps to the
 * injected dialog. A tap on the exit icon calls the dialog's back action, and a tap anywhere else
 * on the root calls its play action. The play icon starts hidden and is shown only after
 * onPlayStatusChanged reports playback is paused.
 */
package com.ss.ugc.android.editor.main.fullscreen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import com.ss.ugc.android.editor.components.base.api.IFullScreenDialog
import com.ss.ugc.android.editor.components.base.api.IPreviewControlBar
import com.ss.ugc.android.editor.main.R

class CKFullScreenSurfaceControlBar(private val context: Context) : IPreviewControlBar {


    var rootView: View? = null
    var ivExit: ImageView? = null
    var ivPlay : ImageView? = null


    var dialog : IFullScreenDialog? = null


    override fun injectDialog(dialog: IFullScreenDialog) {
        this.dialog = dialog
    }


    override fun getView(): View? = rootView


    override fun onCreate() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = inflater.inflate(R.layout.fullscreen_surface_control_bar, null)
        ivExit = rootView?.findViewById(R.id.iv_full_screen_exit)
        ivPlay = rootView?.findViewById(R.id.iv_full_screen_play)
        // Hidden until the first play-status change says playback is stopped.
        ivPlay?.visibility = View.GONE
        ivExit?.setOnClickListener {
            dialog?.onBackIconClick()
        }

        // The whole overlay acts as the play or pause target.
        rootView?.setOnClickListener{
            dialog?.onPlayIconClick()
        }

    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun onDestroy() {
    }

    override fun updateProgress(currentPosition: Float, isInit: Boolean) {
    }

    override fun showOrHide(isShow: Boolean, animTransition: Animation?) {
        rootView?.visibility = if(isShow)View.VISIBLE else View.GONE
    }

    override fun onPlayStatusChanged(isPlaying: Boolean, isSeeking: Boolean) {
        // Visible only while paused, as a hint that a tap resumes playback.
        ivPlay?.visibility = if(isPlaying)View.GONE else View.VISIBLE
    }
}
