/*
 * Receives a save task's status; success flag and path are meaningful only on END.
 */
package com.ss.ugc.android.editor.components.recognize

interface TextToAudioSavingListener {
    fun stateChanged(currentState: EngineStatus, isSuccess: Boolean, filePath: String)
}
