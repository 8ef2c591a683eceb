package com.ss.ugc.android.editor.core.settings

/**
 * The app's settings: onConfig writes them through the writer it is given.
 */
interface IKVSettings {
    fun onConfig(kvWriter: IKVWriter)
}

interface IKVWriter {
    fun set(key: String, value: Any)
}
