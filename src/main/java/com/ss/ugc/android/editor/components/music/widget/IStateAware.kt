package com.ss.ugc.android.editor.components.music.widget

/**
 * STATE must be an enum, so the possible states form a closed set.
 */
interface IStateAware<STATE : Enum<STATE>> {
            fun getState(): STATE

    fun setState(state: STATE)
}
