/*
 * Declares a factory that builds an IDraftController for a given activity and editor context.
 */
package com.ss.ugc.android.editor.base.controller

import androidx.fragment.app.FragmentActivity

import com.ss.ugc.android.editor.core.IEditorContext

/**
 * description : 草稿创建工厂接口
 */
interface DraftControllerFactory {
    fun createController(
        activity: FragmentActivity,
        editorContext: IEditorContext
    ): IDraftController
}
