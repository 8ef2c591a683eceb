/*
 * Owns a single ConsoleBar, which init builds and initialises and onDestroy drops.
 */
package com.ss.ugc.android.editor.components.base.impl

import androidx.fragment.app.FragmentActivity

import com.ss.ugc.android.editor.components.base.api.IConsoleBarService
import com.ss.ugc.android.editor.components.base.console.ConsoleBar
import com.ss.ugc.android.editor.components.base.console.view.IConsoleBarView
import com.ss.ugc.android.editor.core.utils.DLog

internal class ConsoleBarServiceImpl : IConsoleBarService {
    private var hasInit = false
    private var consoleBar: ConsoleBar? = null
    /**
     * Each call builds a new ConsoleBar, runs its init, and only then sets hasInit.
     */
    override fun init(activity: FragmentActivity, consoleBarView: IConsoleBarView) {
        consoleBar = ConsoleBar(activity, consoleBarView)
        consoleBar?.init()
        hasInit = true
    }

    override fun getConsoleBar(): ConsoleBar? {
        // Before init, or after onDestroy, this only logs an error and then returns null rather
        // than throwing.
        if (!hasInit) {
            DLog.e("getConsoleBar:", IllegalStateException("IConsoleBarService haven't init yet."))
        }
        return consoleBar
    }

    override fun onDestroy() {
        consoleBar = null
        hasInit = false
    }
}
