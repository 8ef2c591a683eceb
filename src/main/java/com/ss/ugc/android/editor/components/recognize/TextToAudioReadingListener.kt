/*
 * Receives each status change of a read-aloud task from TextToAudioManager.
 */
package com.ss.ugc.android.editor.components.recognize

interface TextToAudioReadingListener {
    fun stateChanged(currentState: EngineStatus)
}
