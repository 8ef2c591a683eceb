// Stand-in for the video engine SDK's entry point com.ss.android.dalrivio.DALRIVIO (no registry serves it): it
// keeps the settings it is given (workspace, effect resource finder, log levels, hardware decoders) and hands its own
// messages to the registered logger when the log level mask lets them through. It renders and decodes nothing.
package com.ss.android.dalrivio

import android.content.Context
import com.bef.effectsdk.ResourceFinder
import java.io.File

object DALRIVIO {
    private var appContext: Context? = null
    private var workspace: String? = null
    private var effectResourceFinder: ResourceFinder? = null
    private var effectLogLevel = 0
    private var stickerAmazingEnabled = false

    /** A mask of enabled levels: bit 4 - level for the levels 0 (verbose) to 4 (error). */
    private var logMask: Byte = 0
    private var logger: ((Int, String) -> Unit)? = null
    private val hwDecoders = HashMap<String, Int>()

    @JvmStatic
    fun init(context: Context, workspace: String) {
        File(workspace).mkdirs()
        this.appContext = context.applicationContext
        this.workspace = workspace
        log(2, "init: workspace $workspace")
    }

    @JvmStatic
    fun setEffectResourceFinder(finder: ResourceFinder) {
        effectResourceFinder = finder
    }

    @JvmStatic
    fun setLogLevel(mask: Byte) {
        logMask = mask
    }

    @JvmStatic
    fun setEffectLogLevel(level: Int) {
        effectLogLevel = level
    }

    @JvmStatic
    fun setEnableStickerAmazing(enable: Boolean) {
        stickerAmazingEnabled = enable
    }

    /** The ByteVC1 (HEVC) hardware decoder is used up to the given height; off when disabled. */
    @JvmStatic
    fun enableHDByteVC1HWDecoder(enable: Boolean, maxHeight: Int) {
        if (enable) hwDecoders["bytevc1"] = maxHeight else hwDecoders.remove("bytevc1")
    }

    @JvmStatic
    fun enableHDH264HWDecoder(enable: Boolean, maxHeight: Int) {
        if (enable) hwDecoders["h264"] = maxHeight else hwDecoders.remove("h264")
    }

    @JvmStatic
    fun registerLogger(logger: (level: Int, msg: String) -> Unit) {
        this.logger = logger
    }

    private fun log(level: Int, msg: String) {
        if (logMask.toInt() and (1 shl (4 - level)) != 0) logger?.invoke(level, msg)
    }
}
