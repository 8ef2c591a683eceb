/*
 * Connects a control bar's views (play, full screen, undo, redo, keyframe, limit hint and extra
 * views) to the editor. A click never acts directly. It writes a ConsoleBarEvent, or a view id,
 * into the shared ConsoleBarViewModel, and the observer registered in initViewModel then does the
 * playback, undo/redo or keyframe work. Other LiveData fields in the view model push play times,
 * enabled flags and visibility back into IConsoleBarView. Call init once before use, because every
 * view lookup depends on the content view that it creates.
 */
package com.ss.ugc.android.editor.components.base.console

import android.text.TextUtils
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.console.view.IConsoleBarView
import com.ss.ugc.android.editor.components.base.console.viewmodel.ConsoleBarViewModel
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.asLiveData
import com.ss.ugc.android.editor.core.canRedo
import com.ss.ugc.android.editor.core.canUndo
import com.ss.ugc.android.editor.core.doneWithMsg
import com.ss.ugc.android.editor.core.getNLEEditor
import com.ss.ugc.android.editor.core.getVariable
import com.ss.ugc.android.editor.core.redo
import com.ss.ugc.android.editor.core.undo
import com.ss.ugc.android.editor.core.event.PanelBounceEvent
import com.ss.ugc.android.editor.core.settings.KVSettingsManager
import com.ss.ugc.android.editor.core.settings.SettingsKey
import com.ss.ugc.android.editor.core.utils.Toaster

/**
 * 播放、全屏、撤销、重做、关键帧等控制栏挂件的逻辑
 *
 */
class ConsoleBar(
    private val activity: FragmentActivity,
    private val consoleBarView: IConsoleBarView,
    private val config: ConsoleBarConfig? = null
) : LifecycleObserver {
    /**
     * Read once, when the object is built, and true when the setting is unset. It only gates the
     * generic undo/redo toasts; the keyframe-specific toasts ignore it.
     */
    private val enableUndoRedoToast = KVSettingsManager.get(SettingsKey.ENABLE_TOAST_WHEN_UNDO_REDO, true)

    /**
     * Root view returned by onCreateView inside init. It stays null until then, so every getView
     * call made earlier returns null.
     */
    private var contentView: View? = null

    /**
     * Scoped to the activity, so any other component that asks the same activity for this view
     * model gets this instance and can post events or state into it.
     */
    internal val viewModel: ConsoleBarViewModel by lazy { ViewModelProvider(activity).get(ConsoleBarViewModel::class.java) }
    private val editorContext: NLEEditorContext by lazy { ContextProvider.get(activity) }
    /**
     * Holds views already found, keyed by id. Only non-null lookups are stored, so a view that was
     * missing once is searched for again on the next call.
     */
    private val findViewCache by lazy { HashMap<Int, View>() }

    /**
     * The order matters: contentView must exist before initClickListener and initViewModel look up
     * views, otherwise no listeners or state updates attach.
     */
    fun init() {
        activity.lifecycle.addObserver(this)
        contentView = consoleBarView.onCreateView()
        initClickListener()
        initViewModel()
    }

    /**
     * Re-reads undo/redo availability from the editor history each time the activity resumes, so
     * the buttons match the current history.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        updateUndoRedoViewState()
    }

    private fun initClickListener() {
        getView<View>(consoleBarView.playViewId)?.setOnClickListener {
            // While this editor variable is true, play clicks are dropped entirely.
            if (editorContext.getVariable<Boolean>("is_showing_album_page", false)) {
                return@setOnClickListener
            }

            // The play view's activated state is taken to mean "currently playing", so a click
            // toggles: an activated view posts PAUSE, otherwise PLAY.
            if (it.isActivated) {
                viewModel.consoleBarEvent.value = ConsoleBarEvent.PAUSE
            } else {
                viewModel.consoleBarEvent.value = ConsoleBarEvent.PLAY
            }
        }

        getView<View>(consoleBarView.fullScreenViewId)?.setOnClickListener {
            viewModel.consoleBarEvent.value = ConsoleBarEvent.FULL_SCREEN
        }

        getView<View>(consoleBarView.undoViewId)?.setOnClickListener {
            viewModel.consoleBarEvent.value = ConsoleBarEvent.UNDO
        }

        getView<View>(consoleBarView.redoViewId)?.setOnClickListener {
            viewModel.consoleBarEvent.value = ConsoleBarEvent.REDO
        }

        getView<View>(consoleBarView.keyFrameViewId)?.setOnClickListener {
            viewModel.consoleBarEvent.value = ConsoleBarEvent.KEY_FRAME
        }

        getView<View>(consoleBarView.exceedLimitHintViewId)?.setOnClickListener {
            viewModel.consoleBarEvent.value = ConsoleBarEvent.CLICK_EXCEED_LIMIT_HINT
        }

        // Extension views skip the getView cache and are found directly. A click posts the view's
        // own id to extensionViewClickEvent rather than a ConsoleBarEvent.
        consoleBarView.extensionViewIds?.forEach { id ->
            contentView?.findViewById<View>(id)?.setOnClickListener {
                viewModel.extensionViewClickEvent.value = id
            }
        }
    }

    private fun initViewModel() {
        // While a panel is raised (booleanShow true), full screen, undo and redo become INVISIBLE
        // rather than GONE, so their layout space is kept.
        editorContext.asLiveData<PanelBounceEvent>("panel_bounce_event").observe(activity, {
            getView<View>(consoleBarView.fullScreenViewId)?.visibility = if(it.booleanShow) View.INVISIBLE else View.VISIBLE
            getView<View>(consoleBarView.undoViewId)?.visibility = if(it.booleanShow) View.INVISIBLE else View.VISIBLE
            getView<View>(consoleBarView.redoViewId)?.visibility = if(it.booleanShow) View.INVISIBLE else View.VISIBLE
        })

        // Central dispatcher for bar events. FULL_SCREEN, EXCEED_LIMIT and CLICK_EXCEED_LIMIT_HINT
        // fall into the empty else branch here.
        viewModel.consoleBarEvent.observe(activity, Observer {
            when (it) {
                ConsoleBarEvent.PLAY -> {
                    play()
                }
                ConsoleBarEvent.PAUSE -> {
                    pause()
                }
                ConsoleBarEvent.UNDO -> {
                    // The head description is read before undoing, so it names the step being
                    // undone; after undo() the head has moved to the previous step.
                    val lastTips: String = editorContext.getNLEEditor().branch.head.description
                    val undoAction = editorContext.undo()
                    // A failed undo shows the "nothing to undo" toast, but the prompt below still
                    // runs with lastTips.
                    if (!undoAction) {
                        Toaster.show(R.string.ck_tips_nothing_to_undo)
                    }
                    // Undoing a keyframe deletion always gets its own message, whatever
                    // enableUndoRedoToast says.
                    if (lastTips == activity.getString(R.string.ck_delete_keyframe)) {
                        Toaster.show(activity.getString(R.string.ck_redo_keyframe_success))
                    } else if (enableUndoRedoToast) {
                        Toaster.show(activity.getString(R.string.ck_undo_toast_prompt, lastTips))
                    }

                    updateUndoRedoViewState()
                }
                ConsoleBarEvent.REDO -> {
                    val redoAction = editorContext.redo()
                    if (!redoAction) {
                        Toaster.show(R.string.ck_tips_nothing_to_recover)
                    }
                    // Here the description is read after redo, so it names the step that was
                    // restored. An empty description suppresses both toasts.
                    val recoverTips: String = editorContext.getNLEEditor().branch.head.description
                    if (!TextUtils.isEmpty(recoverTips)) {
                        if (recoverTips == activity.getString(R.string.ck_delete_keyframe)) {
                            Toaster.show(activity.getString(R.string.ck_undo_keyframe_success))
                        } else if (enableUndoRedoToast) {
                            Toaster.show(activity.getString(R.string.ck_redo_toast_prompt, recoverTips))
                        }
                    }

                    updateUndoRedoViewState()
                }
                ConsoleBarEvent.KEY_FRAME -> {
                    // The key-frame button toggles. If a keyframe is selected it is deleted;
                    // otherwise one is added or updated at the current position. doneWithMsg
                    // stores the given string as the step description, which is what UNDO and REDO
                    // compare against.
                    val keyframe = editorContext.keyframeEditor.selectKeyframe.value
                    if (keyframe != null){
                        editorContext.keyframeEditor.deleteKeyframe(keyframe)
                        editorContext.doneWithMsg(com.ss.ugc.android.editor.core.R.string.ck_delete_keyframe)
                    } else {
                        editorContext.keyframeEditor.addOrUpdateKeyframe(true)
                        editorContext.doneWithMsg(com.ss.ugc.android.editor.core.R.string.ck_keyframe)
                    }
                }
                else -> {
                }
            }
        })

        viewModel.currentPlayTime.observe(activity, Observer {
            consoleBarView.onCurrentPlayTimeChanged(it, config?.maxLimitTimeMills)
        })

        // Example: with maxLimitTimeMills = 60000, a total of 61000 posts EXCEED_LIMIT, while
        // exactly 60000 does not. With no config or no limit, the check is skipped.
        viewModel.totalPlayTime.observe(activity, Observer {
            consoleBarView.onTotalPlayTimeChanged(it, config?.maxLimitTimeMills)
            if (config?.maxLimitTimeMills != null) {
                if (it > config.maxLimitTimeMills) {
                    viewModel.consoleBarEvent.value = ConsoleBarEvent.EXCEED_LIMIT
                }
            }
        })

        viewModel.playViewState.observe(activity, Observer {
            consoleBarView.onPlayViewStateChanged(it)
        })

        viewModel.redoViewEnabled.observe(activity, Observer {
            getView<View>(consoleBarView.redoViewId)?.let { redoView ->
                consoleBarView.onViewStateChanged(redoView, it)
            }
        })

        viewModel.redoViewVisibility.observe(activity, Observer {
            getView<View>(consoleBarView.redoViewId)?.visibility = it
        })

        viewModel.undoViewEnabled.observe(activity, Observer {
            getView<View>(consoleBarView.undoViewId)?.let { undoView ->
                consoleBarView.onViewStateChanged(undoView, it)
            }
        })

        viewModel.undoViewVisibility.observe(activity, Observer {
            getView<View>(consoleBarView.undoViewId)?.visibility = it
        })

        viewModel.playViewEnabled.observe(activity, Observer {
            getView<View>(consoleBarView.playViewId)?.let { playView ->
                consoleBarView.onViewStateChanged(playView, it)
            }
        })

        viewModel.playViewVisibility.observe(activity, Observer {
            getView<View>(consoleBarView.playViewId)?.visibility = it
        })

        viewModel.fullScreenViewEnabled.observe(activity, Observer {
            getView<View>(consoleBarView.fullScreenViewId)?.let { fullScreenView ->
                consoleBarView.onViewStateChanged(fullScreenView, it)
            }
        })

        viewModel.keyframeViewEnabled.observe(activity, Observer {
            val keyframeView = getView<View>(consoleBarView.keyFrameViewId)
            if (keyframeView != null){
                consoleBarView.onViewStateChanged(keyframeView, it)
            }
        })

        viewModel.fullScreenViewVisibility.observe(activity, Observer {
            getView<View>(consoleBarView.fullScreenViewId)?.visibility = it
        })

        viewModel.keyframeViewVisibility.observe(activity, Observer {
            getView<View>(consoleBarView.keyFrameViewId)?.visibility = it
        })

        // The pair's first value is a view id and the second is the state. Ids not listed in
        // extensionViewIds are ignored even if such a view exists.
        viewModel.extensionViewEnabled.observe(activity, Observer {
            if (consoleBarView.extensionViewIds?.contains(it.first) == true) {
                contentView?.findViewById<View>(it.first)?.let { extensionView ->
                    consoleBarView.onViewStateChanged(extensionView, it.second)
                }
            }
        })

        viewModel.extensionViewVisibility.observe(activity, Observer {
            if (consoleBarView.extensionViewIds?.contains(it.first) == true) {
                contentView?.findViewById<View>(it.first)?.visibility = it.second
            }
        })
    }

    /**
     * Takes enabled state straight from the editor's history (canUndo/canRedo) instead of the view
     * model's enabled LiveData. It runs after every undo or redo and on resume.
     */
    private fun updateUndoRedoViewState() {
        getView<View>(consoleBarView.undoViewId)?.let {
            consoleBarView.onViewStateChanged(it, editorContext.canUndo())
        }

        getView<View>(consoleBarView.redoViewId)?.let {
            consoleBarView.onViewStateChanged(it, editorContext.canRedo())
        }
    }

    /**
     * A null id or -1 means the bar has no such view, so the result is null. Cached entries are
     * returned through an unchecked cast to T.
     */
    private fun <T : View?> getView(@IdRes id: Int?): T? {
        return if (id == null || id == -1) {
            null
        } else {
            if (findViewCache.containsKey(id) && findViewCache[id] != null) {
                findViewCache[id] as T
            } else {
                var view: T? = null
                view = contentView?.findViewById<T>(id)
                if (view != null) {
                    findViewCache[id] = view
                }
                view
            }
        }
    }

    /**
     * The full-screen playing flag is set before playback starts. pause clears it.
     */
    private fun play() {
        editorContext.envVariables.set("is_playing_in_full_screen", true)
        editorContext.player.playAfterSeekDone()
    }

    private fun pause() {
        editorContext.envVariables.set("is_playing_in_full_screen", false)
        // After pausing, the current frame is redrawn so the preview shows the paused position.
        editorContext.player.pause()
        editorContext.player.refreshCurrentFrame()
    }

    /**
     * Only the lifecycle observer is removed here. The LiveData observers were bound to the
     * activity and are dropped by LiveData itself on destroy.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        activity.lifecycle.removeObserver(this)
    }

    /**
     * No observer in this class refreshes the keyframe icon, so callers invoke this method. It
     * passes whether the selected track slot supports keyframes and whether a keyframe is
     * currently selected.
     */
    fun updateKeyframeIcon(){
        consoleBarView.updateKeyframeIcon(editorContext.keyframeEditor.isSupportKeyframe(editorContext.selectedTrackSlot),editorContext.keyframeEditor.selectKeyframe.value != null)
    }
}
