/*
 * Message handler that hides the rotation readout after a short delay. HIDE starts a 500 ms
 * countdown run in 50 ms RESET steps, and sending HIDE again restarts it. When the count reaches
 * zero, CLOSENOW publishes a false rotate event under the key CkVideoMaterial sets true.
 * GONE_PREVIEW_COVER makes the preview cover view invisible.
 */
package com.ss.ugc.android.editor.main.previewmaterial

import android.os.Message
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.ss.ugc.android.editor.components.base.AdvancedHandler
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.event.UpdateRotateEvent
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.main.R

class PreviewRotateHandler(activity: FragmentActivity) : AdvancedHandler<FragmentActivity>(activity){

    private val editorContext: NLEEditorContext


    companion object {
        const val CLOSENOW = 0
        const val HIDE = 1
        const val RESET = 2
        const val GONE_PREVIEW_COVER = 4
        const val DEFAULT_COUNT_TIME = 500
    }

    /**
     * Remaining milliseconds of the countdown. It must stay a multiple of 50, because RESET stops
     * only on exactly zero.
     */
    private var countDownRemaining: Int = 0

    init {
        editorContext = ContextProvider.get(activity)
    }

    override fun advancedHandlerMessage(msg: Message, activity: FragmentActivity) {
        if (msg.what == CLOSENOW) {
            // Dropping pending RESET steps makes an immediate CLOSENOW stop any countdown still
            // running.
            removeMessages(RESET)
            editorContext.setVariable(
                "update_rotate_degree",
                UpdateRotateEvent(
                    false,
                    ""
                )
            )
        }
        if (msg.what == RESET) {
            // From 500, ten steps of 50 ms reach zero, about half a second after HIDE.
            countDownRemaining -= 50
            if (countDownRemaining == 0) {
                sendEmptyMessage(CLOSENOW)
            } else {
                sendEmptyMessageDelayed(RESET, 50)
            }
        }
        if (msg.what == HIDE) {
            countDownRemaining = DEFAULT_COUNT_TIME
            // Removing queued RESET steps before posting a new one keeps a single countdown chain,
            // so repeated HIDE messages restart it instead of speeding it up.
            removeMessages(RESET)
            sendEmptyMessageDelayed(RESET, 50)
        }
        if (msg.what == GONE_PREVIEW_COVER) {
            // INVISIBLE keeps the view's layout space, and the safe call skips layouts without
            // this view.
            activity.findViewById<View>(R.id.fr_preview)?.visibility = View.INVISIBLE
        }
    }
}
