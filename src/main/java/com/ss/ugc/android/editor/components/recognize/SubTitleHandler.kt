/*
 * Handles two function-bar items: subtitle batch editing, which opens a BatchEditFragment wired to
 * a shared style text editor, and speech recognition, which checks that the timeline has audible
 * audio, binds the recognition status views and shows a bottom sheet. When the user starts
 * recognition in that sheet, SubtitleEngine.audioToText reports progress through a listener that
 * animates the status view. On success the listener adds the recognized sentences to the track
 * through SubTitleViewModel, optionally deleting old subtitles first. The view fields are lateinit
 * and assigned only in the recognize branch, so the listener relies on that branch having run
 * before any callback arrives.
 */
package com.ss.ugc.android.editor.components.recognize

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.ugc.android.editor.base.functions.BaseFunctionHandler
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.monitior.ReportUtils
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.texteditor.ICKStyleTextEditor
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.getVETrackType
import com.ss.ugc.android.editor.core.volume
import com.ss.ugc.android.editor.core.utils.Toaster
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.volcengine.ck.editor.subtitle.AudioRecognizeListener
import com.volcengine.ck.editor.subtitle.RecognizeResult
import com.volcengine.ck.editor.subtitle.RecognizeState
import com.volcengine.ck.editor.subtitle.SubTitleViewModel
import com.volcengine.ck.editor.subtitle.SubtitleEngine
import com.volcengine.ck.editor.subtitle.view.BatchEditFragment
import com.volcengine.ck.editor.subtitle.view.RecognizeBottomSheetFragment
import com.volcengine.ck.editor.subtitle.view.RecognizeCallback
import com.volcengine.ck.editor.subtitle.view.RecognizeType
import com.volcengine.ckbase.utils.NetUtils

class SubTitleHandler(activity: FragmentActivity, containerId: Int) : BaseFunctionHandler(activity, containerId) {

    /**
     * Fetched once when the handler is built and initialised against the same activity and
     * container; the batch edit action re-initialises it whenever it reports a reset state.
     */
    private val textEditorPanel = ServiceManager.getService(ICKStyleTextEditor::class.java).apply {
        init(activity, containerId)
    }

    /**
     * These views are bound from the activity layout only in the recognize branch of
     * onHandleClicked; reading any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var recognizeTopClose: View
    lateinit var recognizeView: View
    lateinit var recognizeTv: TextView
    lateinit var lottieAnimationView: LottieAnimationView
    /**
     * Kept so the SUCCEED callback can dismiss the sheet; it is replaced each time
     * showRecognizeDialog runs.
     */
    var dialog: RecognizeBottomSheetFragment? = null

    /**
     * Function item types this handler claims; isNeedHandle matches against them exactly.
     */
    private val handleTypeList = mutableListOf(
        "text_sticker_recognize", "text_recognize_batch_edit"
    )

    /**
     * Resolved on first access from the activity-scoped view model provider.
     */
    val viewModel: SubTitleViewModel by lazy {
        EditViewModelFactory.viewModelProvider(activity).get(SubTitleViewModel::class.java)
    }

    /**
     * Read during construction, which forces the lazy viewModel to be created as soon as the
     * handler is.
     */
    private val nleEditorContext: NLEEditorContext = viewModel.nleEditorContext

    override fun isNeedHandle(funcItem: FunctionItem): Boolean {
        return funcItem.type in handleTypeList
    }

    override fun onHandleClicked(funcItem: FunctionItem) {
        if (funcItem.type == "text_recognize_batch_edit") {
            val batchEditFragment = BatchEditFragment().apply {
                // Runs when the batch edit fragment asks to edit text; the shared editor is
                // re-initialised if it is reset, then shown.
                editTextAction = {
                    if (textEditorPanel.isResetState()) {
                        textEditorPanel.init(this@SubTitleHandler.activity, this@SubTitleHandler.containerId)
                    }
                    textEditorPanel.show()
                }
            }
            showFragment(batchEditFragment)
        } else if (funcItem.type == "text_sticker_recognize") {
            // Recognition needs something audible to transcribe; with no audible record or video
            // slot, the user is told to turn the volume on and nothing else in this branch runs.
            if (!hasVolume()) {
                Toaster.show(
                    activity
                        .getText(R.string.ck_recognize_open_volume_tips)
                        .toString()
                )
                return
            }
            ReportUtils.doReport(
                "edit_tools_click", mapOf(
                    "level_1_tools" to "text",
                    "level_2_tools" to "identify_subtitles"
                )
            )
            // The engine is initialised and the views are bound before the dialog is shown,
            // because the recognition listener writes to these views.
            SubtitleEngine.init()
            recognizeView = activity.findViewById(R.id.recognize_view)
            recognizeTv = activity.findViewById(R.id.recognize_tv)
            recognizeTopClose = activity.findViewById(R.id.recognize_close_top)
            lottieAnimationView = activity.findViewById(R.id.lottieAnimationView)
            // Closing the top status bar hides it and resets the engine state.
            recognizeTopClose.setOnClickListener {
                recognizeView.visibility = View.GONE
                SubtitleEngine.resetState()
            }

            showRecognizeDialog()
        }
    }

    /**
     * Builds the callback for the recognition sheet and shows the sheet; start runs recognition of
     * the chosen type and reports the click, while cancel only reports.
     */
    private fun showRecognizeDialog() {
        val callback = object : RecognizeCallback {
            override fun start(type: RecognizeType, isOverride: Boolean) {
                // Without a network connection the request is not sent and no click report is
                // made.
                if (!NetUtils.isNetworkAvailable(activity as Context)) {
                    Toaster.show(
                        activity.getString(
                            R.string.ck_network_error_click_retry
                        )
                    )
                    return
                }
                SubtitleEngine.audioToText(
                    nleEditorContext,
                    type,
                    object : AudioRecognizeListener {
                        override fun callback(result: RecognizeResult) {
                            when (result.state) {
                                // Shows the status bar with the ongoing label and loads the
                                // loading animation from assets asynchronously, playing it once
                                // the composition arrives; each progress update starts a new load.
                                RecognizeState.PROGRESSING -> {
                                    recognizeView.visibility = View.VISIBLE
                                    lottieAnimationView.visibility = View.VISIBLE
                                    recognizeTv.text = activity.getText(R.string.ck_recognize_ongoing)
                                    val task = LottieCompositionFactory.fromAsset(
                                        recognizeView.context,
                                        "lottie_double_points_loading.json"
                                    )
                                    task.addListener { composition ->
                                        lottieAnimationView.setComposition(composition)
                                        lottieAnimationView.playAnimation()
                                    }
                                }
                                RecognizeState.SUCCEED -> {
                                    // The sheet is dismissed on success whether or not any
                                    // sentences came back.
                                    dialog?.dismiss()
                                    val sentenceList = result.sentenceList
                                    if (!sentenceList.isNullOrEmpty()) {
                                        // isOverride comes from the choice made in the sheet; when
                                        // it is set, existing subtitles are removed before the new
                                        // ones are added, otherwise the new ones are added
                                        // alongside them.
                                        if (isOverride) {
                                            viewModel.deleteOldSubtitle()
                                        }
                                        viewModel.addSubtitleToTrack(sentenceList)
                                        recognizeTv.text = activity.getText(R.string.ck_recognize_success)
                                        recognizeView.visibility = View.GONE
                                        ReportUtils.doReport("RESOURCE_USAGE", mapOf("uriFlag" to 10002))
                                    } else {
                                        recognizeView.visibility = View.GONE
                                        Toaster.show(
                                            activity.getText(R.string.ck_recognize_failed_no_common_voice)
                                                .toString()
                                        )
                                    }
                                }
                                // On failure the sheet is not dismissed; only the status bar is
                                // hidden and a retry message is shown.
                                RecognizeState.FAILED -> {
                                    recognizeView.visibility = View.GONE
                                    Toaster.show(
                                        activity.getText(R.string.ck_recognize_failed_please_retry).toString()
                                    )
                                }
                                else -> {
                                }
                            }
                        }
                    }
                )

                // Reported right after audioToText is called, so it records the click, not the
                // outcome; clear_pre_text is "1" when override was chosen and "0" otherwise.
                ReportUtils.doReport(
                    "video_edit_ai_caption_click",
                    mutableMapOf(
                        "clear_pre_text" to (if (isOverride) 1 else 0).toString(),
                        "action" to "recognize"
                    )
                )
            }

            override fun cancel() {
                ReportUtils.doReport(
                    "video_edit_ai_caption_click",
                    mutableMapOf(
                        "clear_pre_text" to "0",
                        "action" to "cancel"
                    )
                )
            }
        }
        // A new sheet is created on each call and stored before it is shown, so the success
        // callback dismisses this latest sheet.
        dialog = RecognizeBottomSheetFragment().apply {
            init(
                nleEditorContext,
                callback
            )
        }
        dialog?.show(
            activity.supportFragmentManager,
            "RecognizeBottomSheetFragment"
        )
    }

    /**
     * Returns true when at least one candidate slot has a main segment volume above zero.
     * Candidates are RECORD-type slots on non-main audio tracks and every slot on video tracks
     * whose track volume is above zero. For example, a video track at volume 0 contributes nothing
     * even if its slots have volume, while a recording slot at 0.5 on an audio track makes this
     * true.
     */
    private fun hasVolume(): Boolean {
        val slotList = mutableListOf<NLETrackSlot>()
        val model = getNLEModel(nleEditorContext)
        model.tracks.filter { !it.mainTrack && it.getVETrackType() == "audio" }.forEach {
            it.sortedSlots.forEach { audioSlot ->
                if (audioSlot.mainSegment.resource.resourceType == NLEResType.RECORD) {
                    slotList.add(audioSlot)
                }
            }
        }
        model.tracks.filter { it.volume > 0f && it.trackType == NLETrackType.VIDEO }
            .forEach { slotList.addAll(it.slots) }
        val mediaSlotList = slotList.filter { it.mainSegment.getVolume() > 0f }
        return mediaSlotList.isNotEmpty()
    }
}
