/*
 * Loads the native game-play library and sets up the Android side it relies on. Touching the
 * object first runs loadLibrary, so the JNI library is loaded before init or gamePlay call into
 * it. init sets the native log level, starts TTNet, and installs the file, network and thread
 * delegates. It then calls the caller's hook, and gamePlay passes requests to the native service.
 */
package com.bytedance.ies.mediaprocessors.gameplay

import android.app.Application
import android.content.Context
import android.util.Log
import com.bytedance.ies.mediaprocessors.delegates.FileDelegate
import com.bytedance.ies.mediaprocessors.delegates.NetworkDelegate
import com.bytedance.ies.mediaprocessors.delegates.ThreadDelegate
import com.bytedance.ies.mediaprocessors.delegates_jni.MediaDelegateContainer
import com.bytedance.ies.mediaprocessors.gameplay_jni.GamePlayCallback
import com.bytedance.ies.mediaprocessors.gameplay_jni.GamePlayConfig
import com.bytedance.ies.mediaprocessors.gameplay_jni.GamePlayService
import com.bytedance.ies.mediaprocessors.gameplay_jni.LogLevel
import com.bytedance.ies.mediaprocessors.gameplay_jni.MediaLogger
import com.bytedance.ies.mediaprocessors.gameplay_jni.MediaLoggerListener
import com.bytedance.ies.mediaprocessors.ttnet.TTNetHelper

object AndroidGamePlay {
    const val TAG: String = "MediaDemoNative"

    init {
        loadLibrary()
    }

    private fun loadLibrary() {
        System.loadLibrary("GamePlayJni")
    }

    @Throws(Exception::class)
    fun init(context: Context, application: Application, initGamePlay: () -> Unit) {
        MediaLogger.obtain().setLogLevel(LogLevel.LEVEL_DEBUG)
        TTNetHelper.initNet(context, application)
        MediaDelegateContainer.setFileDelegate(FileDelegate())
        MediaDelegateContainer.setNetworkDelegate(NetworkDelegate(context))
        MediaDelegateContainer.setThreadDelegate(ThreadDelegate())
        // Runs last, so the caller's setup sees the delegates already installed.
        initGamePlay()
    }

    fun gamePlay(mediaPath: String?, config: GamePlayConfig?, callback: GamePlayCallback?) {
        GamePlayService.obtain().gamePlay(mediaPath, config, callback)
    }

    /**
     * Maps native levels to android.util.Log. A null or any other level goes to Log.e, and a null
     * message is logged as an empty string.
     */
    val logger = object : MediaLoggerListener() {
        override fun onLog(level: LogLevel?, message: String?) {
            when (level) {
                LogLevel.LEVEL_VERBOSE -> {
                    Log.v(TAG, message ?: "")
                }
                LogLevel.LEVEL_DEBUG -> {
                    Log.d(TAG, message ?: "")
                }
                LogLevel.LEVEL_INFO -> {
                    Log.i(TAG, message ?: "")
                }
                LogLevel.LEVEL_WARNING -> {
                    Log.w(TAG, message ?: "")
                }
                else -> {
                    Log.e(TAG, message ?: "")
                }
            }
        }

    }
}
