/*
 * Shows a non-dimmed confirmation dialog with a checkbox, which touches outside do not cancel. The
 * start button dismisses the dialog and passes the checkbox state to confirmAction. The cancel
 * button only dismisses. If no action was set, start just closes the dialog.
 */
package com.ss.ugc.android.editor.components.recognize.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import com.ss.ugc.android.editor.components.R

class TextToAudioTipsDialog(context: Context) : AlertDialog(context, R.style.DownloadAudioDialog) {

    private var confirmAction : ((Boolean) -> Unit)? = null

    private lateinit var checkBox : CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        setContentView(R.layout.editor_component_texttoaudio_tips)
        setCanceledOnTouchOutside(false)
        checkBox = findViewById(R.id.texttoaudio_checkbox)
        findViewById<TextView>(R.id.recognize_sound_texttoaudio_start)?.setOnClickListener {
            dismiss()
            // checkBox is read after dismiss(); it was assigned in onCreate, so it is available
            // here.
            confirmAction?.invoke(checkBox.isChecked)
        }

        findViewById<TextView>(R.id.recognize_sound_texttoaudio_cancel)?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Replaces any earlier action; only the most recent one runs on start.
     */
    fun setConfirmAction(action: (Boolean) -> Unit) {
        confirmAction = action
    }
}
