/*
 * Gives search code a per-account preferences store and a guard that fails loudly when called off
 * the main thread.
 */
package com.bytedance.im.search

import android.content.Context
import android.content.SharedPreferences

import com.bytedance.im.core.client.IMClient
import com.bytedance.im.core.internal.utils.IMLog
import com.bytedance.im.core.internal.utils.ThreadUtils

object SearchSpUtil {
    val sp: SharedPreferences
         get() {
            // Rebuilt on every access, so the file name follows the current appId and uid; appId 7
            // and uid 42 give "search-7-42".
            return IMClient.inst().context.getSharedPreferences(
                "search-" + IMClient.inst().bridge.appId + "-" + IMClient.inst().bridge.uid,
                Context.MODE_PRIVATE
            )
        }


    fun checkMainThread() {
        val isMainThread = ThreadUtils.isMainThread()
        if (!isMainThread) {
            val sb = StringBuilder(100)
            val traces = Thread.currentThread().stackTrace
            val l = traces.size
            // Starts at 1 to skip frame 0, the stack-trace call itself.
            for (i in 1 until l) {
                sb.append(traces[i].className).append(".").append(traces[i].methodName)
                    .append("  lines = ").append(traces[i].lineNumber).append("\n")
            }
            IMLog.e(
                "imsdk",
                """
     can not be call in a thread! trace = 
     ${sb}
     """.trimIndent()
            )
            // Throwing Error rather than Exception means catch (e: Exception) blocks will not
            // swallow it.
            Error("can not be call in a thread! trace = $sb").let { throw it }
        }
    }


}
