/*
 * Bottom sheet for choosing which source to run speech recognition on (all, video or recorded
 * audio), which then passes that choice and the checkbox state to a RecognizeCallback. init must
 * supply the editor context and callback before the view is built. onViewCreated wires the
 * buttons, selects the first child and hides the audio choice when the editor reports no
 * recordings. The type buttons share one piece of state, the isSelected flag of the children in
 * the type container: selectButton sets it and getRecognizeType reads it back.
 */
package com.volcengine.ck.editor.subtitle.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ss.ugc.android.editor.core.NLEEditorContext

/**
 * @Description: 准备语音识别界面
 */
class RecognizeBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Both lateinit fields are set only by init; onViewCreated checks nleEditorContext to detect a
     * dialog that was never initialised.
     */
    private lateinit var nleEditorContext: NLEEditorContext
    private lateinit var callback: RecognizeCallback
    /**
     * View references stay null until onViewCreated finds them.
     */
    private var buttonContainer: LinearLayout? = null
    private var allButton: View? = null
    private var videoButton: View? = null
    private var audioButton: View? = null
    private var startRecognizeView: View? = null
    private var clearRadio: CheckBox? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Outside taps don't close the sheet, and the show listener below stops it from being
        // dragged away.
        dialog.setCanceledOnTouchOutside(false)
        // The sheet's container view is looked up only once the dialog is shown.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
                // With hiding disabled, dragging down no longer hides and dismisses the sheet.
                behavior.isHideable = false
            }
        }
        return dialog
    }

    /**
     * Must run before the view is created: onViewCreated reads nleEditorContext and the start
     * click reads callback. A dialog shown without it closes at once.
     */
    fun init(nleEditorContext: NLEEditorContext, callback: RecognizeCallback) {
        this.nleEditorContext = nleEditorContext
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, com.ss.ugc.android.editor.components.R.style.BottomSheetDialogBg)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            com.ss.ugc.android.editor.components.R.layout.editor_component_recognize_bottom_sheet_dialog,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog that the system restores (on a rotation, say) was never given init's context
        // and callback, so it closes.
        if (!this::nleEditorContext.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        buttonContainer =
            view.findViewById<LinearLayout>(com.ss.ugc.android.editor.components.R.id.type_container)
        view.findViewById<View>(com.ss.ugc.android.editor.components.R.id.recognize_close)
            .setOnClickListener {
                dismiss()
            }
        allButton = view.findViewById<View>(com.ss.ugc.android.editor.components.R.id.type_all)
        allButton?.setOnClickListener {
            // indexOfChild gives -1 if the button is not a direct child, which leaves every child
            // unselected; the 0 fallback applies only with no container, where selectButton does
            // nothing anyway.
            selectButton(buttonContainer?.indexOfChild(allButton) ?: 0)
        }
        videoButton = view.findViewById<View>(com.ss.ugc.android.editor.components.R.id.type_video)
        videoButton?.setOnClickListener {
            selectButton(buttonContainer?.indexOfChild(videoButton) ?: 0)
        }
        audioButton = view.findViewById<View>(com.ss.ugc.android.editor.components.R.id.type_audio)
        audioButton?.setOnClickListener {
            selectButton(buttonContainer?.indexOfChild(audioButton) ?: 0)
        }
        startRecognizeView =
            view.findViewById<View>(com.ss.ugc.android.editor.components.R.id.start_recognize)
        clearRadio =
            view.findViewById<CheckBox>(com.ss.ugc.android.editor.components.R.id.clear_subtitle_radio)
        startRecognizeView?.setOnClickListener {
            // The selection is read at tap time, and a missing checkbox passes false as
            // isOverride.
            callback.start(getRecognizeType(), clearRadio?.isChecked ?: false)
            dismiss()
        }
        // Child 0 starts selected; if that child is none of the three buttons, getRecognizeType
        // falls back to TYPE_ALL.
        selectButton(0)

        // The audio choice is shown only when the editor counts more than zero recordings under
        // the localized record-audio label.
        if (nleEditorContext.editor.getAudioRecordCount(
                requireContext().getString(com.ss.ugc.android.editor.components.R.string.ck_record_audio)
            ) > 0
        ) {
            audioButton?.visibility = View.VISIBLE
        } else {
            audioButton?.visibility = View.GONE
        }
    }

    /**
     * Buttons are checked in a fixed order, so all wins over video and video over audio if several
     * are selected; with none selected the result is TYPE_ALL.
     */
    private fun getRecognizeType(): RecognizeType {
        return when {
            allButton?.isSelected == true -> {
                RecognizeType.TYPE_ALL
            }
            videoButton?.isSelected == true -> {
                RecognizeType.TYPE_VIDEO
            }
            audioButton?.isSelected == true -> {
                RecognizeType.TYPE_RECORD
            }
            else -> {
                RecognizeType.TYPE_ALL
            }
        }
    }

    /**
     * Marks only the child at index as selected and clears the rest, so exactly one child is
     * selected when index is in range and none otherwise; with a null container or no children it
     * does nothing.
     */
    private fun selectButton(index: Int) {
        buttonContainer?.let { container ->
            val childCount = container.childCount
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    val child = container.getChildAt(i)
                    child?.isSelected = i == index
                }
            }
        }
    }
}
