/*
 * Holds the console bar's observable state as LiveData fields for views to observe. These cover
 * the play times, the play button state, and visibility and enabled flags for the undo, redo,
 * play, full screen and keyframe buttons. Extension buttons share single fields instead of having
 * one field each.
 */
package com.ss.ugc.android.editor.components.base.console.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ss.ugc.android.editor.components.base.console.ConsoleBarEvent
import com.ss.ugc.android.editor.components.base.console.PlayViewState

import kotlin.Pair

internal class ConsoleBarViewModel : ViewModel() {
    val consoleBarEvent = MutableLiveData<ConsoleBarEvent>()
    /**
     * Current position and total length are separate LiveData, so observers of one are not
     * notified when only the other changes.
     */
    val currentPlayTime = MutableLiveData<Long>()
    val totalPlayTime = MutableLiveData<Long>()
    val playViewState = MutableLiveData<PlayViewState>()
    val undoViewVisibility = MutableLiveData<Int>()
    val redoViewVisibility = MutableLiveData<Int>()
    val playViewVisibility = MutableLiveData<Int>()
    val fullScreenViewVisibility = MutableLiveData<Int>()
    val keyframeViewVisibility = MutableLiveData<Int>()
    val undoViewEnabled = MutableLiveData<Boolean>()
    val redoViewEnabled = MutableLiveData<Boolean>()
    val playViewEnabled = MutableLiveData<Boolean>()
    val fullScreenViewEnabled = MutableLiveData<Boolean>()
    val keyframeViewEnabled = MutableLiveData<Boolean>()
    /**
     * Extension clicks arrive as one Int stream, so a single observer receives clicks from every
     * extension button.
     */
    val extensionViewClickEvent = MutableLiveData<Int>()
    /**
     * Extension visibility and enabled values are posted as Pairs, each pairing an Int with the
     * value.
     */
    val extensionViewVisibility = MutableLiveData<Pair<Int, Int>>()
    val extensionViewEnabled = MutableLiveData<Pair<Int, Boolean>>()
}
