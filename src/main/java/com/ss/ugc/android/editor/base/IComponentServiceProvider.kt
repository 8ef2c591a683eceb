package com.ss.ugc.android.editor.base

/** Registers the app's component services; EditorSDK.init calls it once the config is set. */
interface IComponentServiceProvider {
    fun registerComponentService()
}
