// Stand-in for the NLE media SDK's com.bytedance.ies.nle.mediapublic.nlesession.NLEBaseComponent (no registry
// serves it): the base of the session's public APIs. It holds the media session they drive, the editor and
// lifecycle manager they were given, and a handler thread on which they deliver engine callbacks.
package com.bytedance.ies.nle.mediapublic.nlesession

import android.os.Handler
import android.os.HandlerThread
import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEMediaSession

open class NLEBaseComponent {
    protected lateinit var nleEditorPublic: NLEMediaSession
        private set
    protected var nleEditor: NLEEditor? = null
        private set
    protected var lifeCycleManager: NLEMediaLifeCycleManager? = null
        private set
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null

    protected val asyncHandler: Handler
        @Synchronized get() = handler ?: HandlerThread("NLEMediaAsync").let { thread ->
            thread.start()
            handlerThread = thread
            Handler(thread.looper).also { handler = it }
        }

    fun injectCoreReplayEditor(session: NLEMediaSession, editor: NLEEditor?) {
        nleEditorPublic = session
        nleEditor = editor
    }

    fun setLifecyleManager(manager: NLEMediaLifeCycleManager) {
        lifeCycleManager = manager
    }

    open fun onDestroy() {
        lifeCycleManager?.updateCallback(null)
    }

    @Synchronized
    fun releaseAsyncHandler() {
        handlerThread?.quitSafely()
        handlerThread = null
        handler = null
    }
}
