package com.ss.ugc.android.editor.base.listener

/**
 * The editor activity's registry of result listeners: panels register while they are shown and
 * the activity hands each result to them.
 */
interface IActivityBehaviorRegistry {
    fun registerActivityResultListener(listener: IActivityResultListener)
    fun unregisterActivityResultListener(listener: IActivityResultListener)
}
