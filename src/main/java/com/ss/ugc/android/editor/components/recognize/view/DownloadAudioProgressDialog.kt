/*
 * Shows a non-dimmed loading dialog with a Lottie animation, a message text and a close button,
 * and it cannot be cancelled by touching outside. Views exist only after onCreate, which first
 * runs inside super.show(), so setMessage caches the text and show() applies it. isCanceled
 * records whether the close button was used and is cleared on each show().
 */
package com.ss.ugc.android.editor.components.recognize.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.ss.ugc.android.editor.components.R

class DownloadAudioProgressDialog(context: Context) :
    AlertDialog(context, R.style.DownloadAudioDialog) {

    private var message: CharSequence = ""
    /**
     * Guards the lateinit views, which are unset until onCreate.
     */
    private var mCreated = false
    private var isCanceled = false
    private lateinit var functionTextView: TextView
    private lateinit var progressLoading: LottieAnimationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        setContentView(R.layout.layout_download_audio_progress_dialog)
        progressLoading = findViewById(R.id.progressLoading)
        functionTextView = findViewById(R.id.functionTextView)
        mCreated = true
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            isCanceled = true
            cancel()
        }
    }

    override fun setMessage(message: CharSequence) {
        this.message = message
        if (mCreated) {
            functionTextView.text = message
        }
    }

    /**
     * Returns true only if the close button was pressed since the last show().
     */
    fun isCanceled() = isCanceled

    override fun show() {
        super.show()
        isCanceled = false
        // Safe to touch the view here because super.show() has already run onCreate.
        functionTextView.text = message
    }

    override fun dismiss() {
        // Skips dismissal when not showing, which also avoids touching progressLoading before
        // onCreate has set it.
        if (isShowing) {
            progressLoading.cancelAnimation()
            super.dismiss()
        }
    }
}
