/*
 * Bridges effect messages from the editor's effect controller to a listener supplied by the
 * caller. setEffectMessageCenterCallback first wraps the caller's listener and stores the wrapper
 * in effectMsgListener, then registers that stored wrapper with the controller.
 */
package com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi

import com.bytedance.ies.nle.editor_jni.INLEEffectRuntime
import com.bytedance.ies.nle.editor_jni.INLEListenerEffectMsg
import com.bytedance.ies.nle.editor_jni.NLEEffectMsgListenerWrapper
import com.bytedance.ies.nle.editor_jni.NLEEffectRuntimeController
import com.bytedance.ies.nle.mediapublic.nlesession.NLEBaseComponent

internal class NLEEffectRuntimeImplPublic : NLEBaseComponent(), INLEEffectRuntime {
    /**
     * Holds the wrapper built last; it stays null until a non-null listener is given.
     */
    private var effectMsgListener: NLEEffectMsgListenerWrapper? = null

    private val effectRuntimeController: NLEEffectRuntimeController by lazy {
        nleEditorPublic.effectApi
    }

    override fun setEffectMessageCenterCallback(callback: INLEListenerEffectMsg?): Int {
        innerSetEffectMessageCenterCallback(callback)
        return effectRuntimeController.setEffectMessageCenterCallback(effectMsgListener)
    }

    override fun removeEffectMessageCenterCallback(): Int {
        return effectRuntimeController.removeEffectMessageCenterCallback()
    }

    private fun innerSetEffectMessageCenterCallback(l: INLEListenerEffectMsg?) {
        if (l != null) {
            effectMsgListener = object : NLEEffectMsgListenerWrapper() {

                // Each message's type and three values are handed to the caller's listener
                // unchanged.
                override fun onMessageReceived(msgType: Int, arg1: Int, arg2: Int, arg3: String?) {
                    l.onMessageReceived(msgType, arg1, arg2, arg3)
                }
            }
        }
    }
}
