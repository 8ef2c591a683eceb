/*
 * Tracks one AI matting job for a timeline slot and publishes its state through
 * aiMattingStateLiveData. applyAIMatting checks the model directory, installs the engine listener
 * once, records the slot id and asks the editor to apply matting. The listener callbacks then
 * switch to the UI thread to update hasMattingTask, curMattingSlotId and the LiveData. A user
 * cancel, deletion of the matting slot (watched in init) or an undo/redo that strips matting from
 * that slot each end the job with a Failed state holding a CancellationException. The undo/redo
 * listener added in initListener is removed in onCleared.
 */
package com.ss.ugc.android.editor.main.bottom.panel.aigameplay

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.ies.nle.editor_jni.INLEMattingListener
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.monitior.ReportUtils
import com.ss.ugc.android.editor.base.utils.runOnUiThread
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.components.base.data.AiMattingProgressState
import com.ss.ugc.android.editor.components.base.data.LoadingState
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.asLiveData
import com.ss.ugc.android.editor.core.event.DeleteSlotEvent
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.listener.OnUndoRedoListener
import com.ss.ugc.android.editor.core.listener.Operation
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.core.utils.Toaster
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.preview.ext.getSlotById
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * 抠图ViewModel
 */
class AIMattingViewModel(activity: FragmentActivity) : BaseEditorViewModel(activity) {

    companion object {
        const val TAG = "AIMattingViewModel"
        /**
         * Callers get the instance from EditViewModelFactory's provider for this activity instead
         * of constructing one.
         */
        fun get(activity: FragmentActivity): AIMattingViewModel {
            return EditViewModelFactory.viewModelProvider(activity)[AIMattingViewModel::class.java]
        }
    }

    /**
     * Set in the undo/redo before() hook from the current matting slot and read in after() to
     * detect that an operation removed its matting.
     */
    private var hasAiMatting = false

    /**
     * Non-null once initListener has run, so it also guards initListener against repeating its
     * setup.
     */
    var mattingListener: INLEMattingListener? = null

    //当前片段的抠图id
    var curMattingSlotId: String? = null
        /**
         * Set only by applyAIMatting and cleared only by the done and error callbacks;
         * cancelAIMatting leaves it set.
         */
        private set

    //抠图中
    private var hasMattingTask = false

    /**
     * A Failed state holding a CancellationException marks a cancel; other exceptions mark a
     * missing model or an engine error.
     */
    internal val aiMattingStateLiveData = MutableLiveData<LoadingState<String>>()

    init {
        // If the slot being matted is deleted, its matting is cancelled without a toast.
        nleEditorContext.asLiveData<DeleteSlotEvent>("delete_slot_event").observe(activity) { it?.deletedSlot?.let { slot ->
            if (curMattingSlotId == slot.uuid) {
                cancelAIMatting(slot,false)
            }
        } }

    }

    fun initListener() {
        if (mattingListener != null) {
            return
        }

        // Registered here, not in init, so undo/redo tracking starts only when matting is first
        // requested.
        addUndoRedoListener(onUndoListener)

        mattingListener = object : INLEMattingListener {
            override fun onMattingStartedCallback() {
                DLog.d(TAG, "onMattingStartedCallback")
                runOnUiThread {
                    hasMattingTask = true
                    aiMattingStateLiveData.value = LoadingState.Loading
                }
            }

            override fun onMattingDoneCallback(aveCost: Float) {
                DLog.d(TAG, "onMattingDoneCallback aveCost:$aveCost")
                runOnUiThread {
                    nleEditorContext.player.refreshCurrentFrame()
                    hasMattingTask = false
                    // Success carries an empty string if no slot id was recorded; playback resumes
                    // only when an id is known, and the id is cleared afterwards.
                    aiMattingStateLiveData.value = LoadingState.Success(curMattingSlotId.orEmpty())
                    if (curMattingSlotId != null) {
                        nleEditorContext.player.playCurrentSlot()
                    }
                    curMattingSlotId = null
                }
            }

            // Progress updates change only the LiveData, not hasMattingTask or the slot id.
            override fun onMattingProgressCallback(slotUUid: String?, slotMattingProgress: Float, projectMattingProgress: Float, isNeedRefresh: Boolean) {
                runOnUiThread {
                    DLog.d(TAG,"onMattingProgress sid:$slotUUid smP:$slotMattingProgress,pmP:$projectMattingProgress")
                    aiMattingStateLiveData.value = AiMattingProgressState(slotUUid.orEmpty(),slotMattingProgress,projectMattingProgress)
                }

            }

            override fun onMattingErrorCallback(error: Int, slotUUid: String?) {
                DLog.e(TAG, "onMattingErrorCallback : error:$error slotUUID:$slotUUid")
                runOnUiThread {
                    hasMattingTask = false
                    // The error code and slot id are kept only in the exception message.
                    aiMattingStateLiveData.value = LoadingState.Failed(RuntimeException("error:$error slotUUid:$slotUUid"))
                    curMattingSlotId = null
                }

            }

        }
        // Requires an open nleSession; the !! throws if it is null.
        nleEditorContext.nleSession!!.mattingApi.setMattingListener(mattingListener)
    }

    /**
     * Gives the same end state as a user cancel but does not call the editor, because the
     * undo/redo operation has already removed the matting.
     */
    private fun dismissProgress() {
        runOnUiThread {
            hasMattingTask = false
            aiMattingStateLiveData.value = LoadingState.Failed(CancellationException())
        }
    }

    override fun onCleared() {
        removeUndoRedoListener(onUndoListener)
        super.onCleared()
    }
    /**
     * 是否有抠图任务
     */
    fun hasRunningMattingTask() = hasMattingTask

    fun toggleAIMatting(nleTrackSlot: NLETrackSlot) {
        // A slot that already carries aiMatting counts as matted, so toggling removes it;
        // otherwise matting is applied.
        if (nleTrackSlot.aiMatting != null) {
            cancelAIMatting(nleTrackSlot)
        } else {
            applyAIMatting(nleTrackSlot)
        }
    }

    /**
     * 应用抠图
     */
    fun applyAIMatting(nleTrackSlot: NLETrackSlot) {
        // Only one job may run at a time; a second request only shows a tip.
        if (hasRunningMattingTask()) {
            Toaster.show(R.string.ck_tips_matting_task_in_progress)
            return
        }
        ReportUtils.doReport(
            "edit_tools_click", mapOf(
                "level_1_tools" to "edit", "level_2_tools" to "intelligent_keying"
            )
        )

        viewModelScope.launch {
            val modelDir =
                CKServiceProvider.algorithmsService?.getAlgorithmsModelDir("mattingmodel")
            // only an existing but empty model directory is treated as missing
            if (modelDir?.listFiles()?.isEmpty() == true) {
                aiMattingStateLiveData.value =
                    LoadingState.Failed(RuntimeException("matting model is not found"))
                return@launch
            }
            DLog.d("mattingmodel dir:$modelDir")
            initListener()

            // The flag is set before the editor call so that a second tap is rejected before
            // onMattingStartedCallback arrives, and that callback sets it again.
            hasMattingTask = true
            curMattingSlotId = nleTrackSlot.uuid
            nleEditorContext.editor.applyAIMatting(nleTrackSlot, CommitLevel.DONE)
        }

    }

    fun getCurMattingSlot(): NLETrackSlot? {
        // Resolves the id against the current model, so this returns null once the slot no longer
        // exists.
        return curMattingSlotId?.let { nleEditorContext.getNLEModel().getSlotById(it) }
    }

    /**
     * 取消抠图
     */
    fun cancelAIMatting(nleTrackSlot: NLETrackSlot, showTip: Boolean = true) {
        // The LiveData update happens before the editor call, so observers leave the loading state
        // even if the editor call fails.
        hasMattingTask = false
        aiMattingStateLiveData.value = LoadingState.Failed(CancellationException())
        nleEditorContext.editor.cancelAIMatting(nleTrackSlot, CommitLevel.DONE)
        if (showTip) {
            Toaster.show(R.string.ck_intelligent_keying_cancelled)
        }
        DLog.i(TAG, "cancelAIMatting")
    }

    /**
     * Does nothing for a slot without aiMatting, so callers can use it without checking first.
     */
    fun cancelAIMattingIfNeed(nleTrackSlot: NLETrackSlot) {
        DLog.i(TAG, "cancelAIMattingIfNeed aiMatting = ${nleTrackSlot.aiMatting != null}")
        if (nleTrackSlot.aiMatting != null) {
            cancelAIMatting(nleTrackSlot, false)
        }
    }


    private val onUndoListener = object : OnUndoRedoListener {
        override fun before(op: Operation) {
            DLog.d(TAG, "onMatting before op: $op")
            if (curMattingSlotId != null) {
                getCurMattingSlot()?.let { curMattingSlot ->
                    DLog.d(TAG, "onMatting before aiMatting:${curMattingSlot.aiMatting}")
                    // Stores the pre-operation state; after() compares against it.
                    hasAiMatting = curMattingSlot.aiMatting != null
                }
            }
        }

        override fun after(op: Operation, succeed: Boolean) {
            DLog.d(TAG, "onMatting after op: $op suc: $succeed")
            if (curMattingSlotId != null) {
                getCurMattingSlot()?.let { curMattingSlot ->
                    DLog.d(TAG, "onMatting after aiMatting:${curMattingSlot.aiMatting}")
                    // Only a change from matted to unmatted on the current slot, such as undoing
                    // the apply, closes the progress; other operations leave the state alone.
                    if (hasAiMatting && curMattingSlot.aiMatting == null) {
                        hasAiMatting = true
                        dismissProgress()
                    }
                }
            }
        }

    }
}
