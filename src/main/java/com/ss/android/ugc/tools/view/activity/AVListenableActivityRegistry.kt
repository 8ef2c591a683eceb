/*
 * Lets code outside an activity subscribe to its results and key presses and unsubscribe again;
 * key listeners can be added normally or at the head.
 */
package com.ss.android.ugc.tools.view.activity

interface AVListenableActivityRegistry {
    fun registerActivityResultListener(listener: AVActivityResultListener)
    fun unRegisterActivityResultListener(listener: AVActivityResultListener)
    fun registerActivityOnKeyDownListener(listener: AVActivityOnKeyDownListener)
    fun registerActivityOnKeyDownListenerHead(listener: AVActivityOnKeyDownListener)
    fun unRegisterActivityOnKeyDownListener(listener: AVActivityOnKeyDownListener)
}
