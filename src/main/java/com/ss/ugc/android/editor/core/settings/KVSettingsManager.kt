package com.ss.ugc.android.editor.core.settings

/**
 * The editor's settings in memory, written by the app's IKVSettings (see init) and read by key;
 * a key never written reads as the given default.
 */
object KVSettingsManager : IKVWriter {

    private val values = HashMap<String, Any>()

    @JvmStatic
    fun init(settings: IKVSettings?) {
        settings?.onConfig(this)
    }

    @Synchronized
    override fun set(key: String, value: Any) {
        values[key] = value
    }

    @JvmStatic
    @Synchronized
    fun get(key: String): Any? = values[key]

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    @Synchronized
    fun <T> get(key: String, default: T): T = (values[key] as? T) ?: default
}
